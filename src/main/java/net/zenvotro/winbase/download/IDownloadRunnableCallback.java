package net.zenvotro.winbase.download;

public interface IDownloadRunnableCallback {

    /**
     * Download thread may call this method to report state and progress periodically. 
     * @param jresult result structure.
     * @return result indicating whether the download is being continued.
     */
	public boolean NotifyResult(final DownloadJobResult jresult);
	
}
