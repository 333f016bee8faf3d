/*
 * Opens a video player screen by component class name, so the caller needs no compile-time
 * reference to the player module. The first two overloads put a parcelable video item and a play
 * record id into the extras and navigate through NaviEngine.doJumpForward. The third passes only a
 * video id and calls startActivity directly on a plain Context. The second and third pick the
 * barrage player class when Project.isWinretailsaler() is true, while the first always opens the
 * plain player.
 */
package net.zenvotro.component.libadapter.qCloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.zenvotro.component.Project;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p2xx.modle.M286Response;
import net.zenvotro.winbase.proguard.WinUnProguard;

public class WinQCloudHelper extends WinUnProguard{
	
	public static void toPlayerActivity(M286Response videoItem,String playRecordId,Activity activity){
		Intent mIntent = new Intent();
		mIntent.setClassName(activity, "net.zenvotro.qcloudsdk.qvodplayer.QVodPlayerActivity");
		Bundle bundle = new Bundle();
		// The player reads these extras under the keys videoItem and playRecordId, so the keys
		// must match on both sides.
		bundle.putParcelable("videoItem", videoItem);
		bundle.putString("playRecordId", playRecordId);
		mIntent.putExtras(bundle);

		NaviEngine.doJumpForward(activity, mIntent);
	}

	public static void toPlayerActivity(M286Response videoItem,String playRecordId, String isReward, Activity activity){
		Intent mIntent = new Intent();
		if (!Project.isWinretailsaler()) {
			mIntent.setClassName(activity, "net.zenvotro.qcloudsdk.qvodplayer.QVodPlayerActivity");
		} else {
			mIntent.setClassName(activity, "net.zenvotro.qcloudsdk.qvodplayer.QVodPlayerWithBarrageActivity");
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("videoItem", videoItem);
		bundle.putString("playRecordId", playRecordId);
		// isReward travels as a string extra under its own key; the first overload sets no such
		// extra.
		bundle.putString("isReward", isReward);
		mIntent.putExtras(bundle);
		NaviEngine.doJumpForward(activity, mIntent);
	}
	
	public static void toPlayerActivity(String videoId,Context context, boolean isFlag){
		Intent mIntent = new Intent();
		if (!Project.isWinretailsaler()) {
			mIntent.setClassName(context, "net.zenvotro.qcloudsdk.qvodplayer.QVodPlayerActivity");
		} else {
			mIntent.setClassName(context, "net.zenvotro.qcloudsdk.qvodplayer.QVodPlayerWithBarrageActivity");
		}
		Bundle bundle = new Bundle();
		bundle.putString("videoId", videoId);
		mIntent.putExtras(bundle);
		// Pass isFlag as true when context is not an Activity, because Android requires
		// FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context. setFlags also
		// replaces any flags already on the intent.
		if(isFlag){
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		context.startActivity(mIntent);
	}
}
