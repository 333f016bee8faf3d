/*
 * Holds the data for one list item: a row id, display text and name, an optional icon, file and
 * cover paths, a download flag with its request, and string fields for number, scores, sharing and
 * read state, plus a task list. Identity rests on the row id, which drives both equals and
 * hashCode, while sorting goes by the display text. Item views read these values when binding, and
 * the list adapter reads the download flag to pick a row layout.
 */
package net.zenvotro.wincrm.frame.contentmgr.icontext;

import android.graphics.drawable.Drawable;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.JobsLayer;
import net.zenvotro.winbase.download.DownloadRequest;

public class IconTextBrand implements Comparable<IconTextBrand>{
    
    private long mRowId;
    /**
     * Starts empty rather than null, so compareTo works for items built with the no-argument or
     * row-id constructor; only setText(null) brings back the null case.
     */
    private String mText = "";
    private Drawable mIcon;
    private boolean mSelectable = true;
    /**
     * Only setIcon sets this to true. Constructors that take a Drawable store it without touching
     * this flag, so hasIcon stays false for them.
     */
    private boolean mhasIcon;
    /**
     * Stays false until setDownloaded(true). The adapter uses it to choose between its two row
     * layouts.
     */
    private boolean downloaded;
    private DownloadRequest request;
    private int voteCount;
    private String mName;
    private String mPath;
    private String mCoverPath;
    private String url;
    private String mExtraInfo = null;
    private String number;
    private String score;
    private String share_score;
    private String isshare;
    private String isRead;
    private List<JobsLayer> mTaskList;
    
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public IconTextBrand(){
        mSelectable = true;
        mhasIcon = false;
    }

   
    /**
     * This reports whether setIcon was called, not whether an icon exists: setIcon(null) still
     * makes it true, and an icon passed to a constructor leaves it false.
     */
    public boolean hasIcon(){
        return mhasIcon;
    }
    
    public IconTextBrand(String text, Drawable bullet) {
        mIcon = bullet;
        mText = text;
        mSelectable = true;
        mhasIcon = false;
    }

    /**
     * mText stays "" and mSelectable stays true from their field initializers.
     */
    public IconTextBrand(long rowId) {
        mRowId = rowId;
    }
    
    public IconTextBrand(long rowId, String text, Drawable bullet) {
        mRowId = rowId;
        mIcon = bullet;
        mText = text;
        mSelectable = true;
        mhasIcon = false;
    }
    
    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
    
    public DownloadRequest getRequest() {
        return request;
    }

    public void setRequest(DownloadRequest request) {
        this.request = request;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getRowId() {
        return mRowId;
    }

    public void setRowId(long rowId) {
        mRowId = rowId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelectable() {
       return mSelectable;
    }
    public void setSelectable(boolean mSelectable) {
        this.mSelectable = mSelectable;
    }
    public String getText() {
        return mText;
    }
    
    public void setText(String text) {
        mText = text;
    }
    
    /**
     * The icon counts as present even when the value passed is null.
     */
    public void setIcon(Drawable icon) {
        mIcon = icon;
        mhasIcon = true;
    }
    public Drawable getIcon() {
        return mIcon;
    }
    public void setName(String name) {
        mName = name;
    }
    public String getName() {
        return mName;
    }
    
    public void setPath(String path) {
        mPath = path;
    }
    public String getPath() {
        return mPath;
    }
    public void setCoverPath(String coverpath) {
        mCoverPath = coverpath;
    }
    public String getCovnerPath() {
        return mCoverPath;
    } 
    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }
    public String getExtraInfo() {
        return mExtraInfo;
    } 
    @Override
    public int hashCode() {
        // Keeps the low 32 bits of the row id, so equal row ids always give equal hashes, as
        // equals requires. For example, row id 4294967297 hashes to 1.
        return (int)mRowId;
    }

    @Override
    public int compareTo(
            IconTextBrand another) {
        // A null text on this item throws IllegalArgumentException. A null text on the other item
        // fails inside String.compareTo with a NullPointerException instead. The order is String's
        // lexicographic one, so "Apple" sorts before "apple".
        if (mText == null) {
        throw new IllegalArgumentException();
        }
                     
        return mText.compareTo(another.getText());
    }
    
    @Override
    public boolean equals(Object o) {
        // The same reference is always equal. Otherwise the other object must be of exactly the
        // same class, so a subclass instance never matches. Then only the row ids are compared,
        // and text and every other field are ignored.
        if (o != this) {
            assert false : "aaa";
            if (o == null || o.getClass() != getClass()) {
                return false;
            }
            IconTextBrand model = (IconTextBrand)o;
            return mRowId == model.mRowId;
         }
        return true;
    }
    public String getNumber() {
        return number;
    }
    
    public void setNumber(String number) {
        this.number = number;
    }

    public String getScore() {
        return score;
    } 

    public void setScore(String score) { 
        this.score = score;
    }

    public List<JobsLayer> getmTaskList() {
        return mTaskList;
    }

    public void setmTaskList(List<JobsLayer> mTaskList) { 
        this.mTaskList = mTaskList;
    }

    public String getShare_score() {
        return share_score;
    }

    public void setShare_score(String share_score) { 
        this.share_score = share_score;
    }

    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    } 
}
