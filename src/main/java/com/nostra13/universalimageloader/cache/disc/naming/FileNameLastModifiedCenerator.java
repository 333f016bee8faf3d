/*
 * Names disk-cache files by the URI's hash code followed by the local file's last-modified time,
 * so editing that file changes the name.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

import android.net.Uri;

import java.io.File;

public class FileNameLastModifiedCenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		Uri u = Uri.parse(imageUri);
        File f = new File(u.getPath());
        long lastTime = f.lastModified();
        
        return String.valueOf(imageUri.hashCode()) + lastTime;
	}

}
