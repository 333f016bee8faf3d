/*
 * List row that shows an item's icon, name and video marker, plus download controls driven by
 * DownloadableLayout. bindView fills the widgets and takes the row id and request from an
 * IconTextBrand. When the row is recycled onto another URL or a finished item, it drops the old
 * listeners before swapping in the new request. It then either registers and refreshes the
 * controls or hides them. hasDownload returns true, so the inherited runnables always redraw.
 */
package net.zenvotro.wincrm.frame.contentmgr.icontext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.wincrm.R;

public class FC4210ItemDownloadView extends DownloadableLayout {

    private ImageView mIcon;

    private TextView mText;

    private Context context;

    public static String TAG = FC4210ItemDownloadView.class.getSimpleName();

    private IconTextBrand mModel;

    private String mName;

    private ImageView vedioIcon;

    public FC4210ItemDownloadView(Context context, AttributeSet attrs,
                                  int defStyle) {
        // The two-argument constructor delegates here with defStyle 0.
        super(context, attrs);
        this.context = context;
        init();
    }

    public FC4210ItemDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // The manager is set at construction. The base onFinishInflate later fetches it again from
        // the same application context.
        mDownloadManager = DownloadManager
                .getDownLoadManager(context.getApplicationContext());

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIcon = (ImageView) findViewById(R.id.fb_item_icon);
        mText = (TextView) findViewById(R.id.fb_item_txt);
        vedioIcon = (ImageView) findViewById(R.id.vedio_icon);
        mDownloadButton = (Button) findViewById(R.id.download_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.download_progress);
        // Provisional max; ProgressRunnable later replaces it with the request's byte total.
        mProgressBar.setMax(100);
    }

    public void setText(String words) {
        mText.setText(words);
    }

    public String getText() {
        return mText.getText().toString();
    }

    public void setIcon(Drawable bullet) {
        mIcon.setImageDrawable(bullet);
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return this.mName;
    }

    public final void bindView(IconTextBrand newModel) {

        mIcon.setImageDrawable(newModel.getIcon());
        mName = newModel.getName();
        mText.setText(mName);

        // Event callbacks compare this id with the request model's database id.
        mRowId = newModel.getRowId();

        // When the view is recycled for a different URL or a finished file, the old listeners are
        // removed first. This check runs before mRequest is replaced, so unregisterListeners uses
        // the old request.
        if (mModel != null && mModel.getRequest() != null
                && (newModel.isDownloaded() || (newModel.getRequest() != null
                && !mModel.getRequest().getActualDownloadURL()
                .equals(newModel.getRequest().getActualDownloadURL())))) {
            unregisterListeners();
        }

        mRequest = newModel.getRequest();
        mModel = newModel;

        // Finished files get no listeners or button updates; their download controls are hidden.
        if (!newModel.isDownloaded()) {
            registerListeners();
            updateAction();
            updateProgress();
        } else {
            mDownloadButton.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
        }

        // The video marker is updated for downloaded and pending items alike.
        setVideoIcon(vedioIcon, newModel.getPath());
    }

    @Override
    protected boolean hasDownload() {
        return true;
    }

}
