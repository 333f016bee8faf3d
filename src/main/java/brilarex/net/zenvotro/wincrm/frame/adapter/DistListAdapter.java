/*
 * Fills distributor rows from DistListItem entries with an image, name, area, a delivery-rate
 * progress bar and its text, order count, amount and the rate again. Views are inflated once per
 * recycled row and cached in a holder kept as the view's tag. Images come from the shared
 * ImageLoader instance. Row clicks go to an optional listener, registered through setListener,
 * which receives the row position.
 */
package brilarex.net.zenvotro.wincrm.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenvotro.component.resmgr.CommAdapter;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol213;
import brilarex.net.zenvotro.wincrm.frame.utils.ImageLoaderUtils;

public class DistListAdapter extends CommAdapter<WinProtocol213.DistListItem> {

    private Context mContext;
    private ImageLoader mImageLoader;
    /**
     * Null until setListener is called; while it is null, row clicks do nothing.
     */
    private IItemClickListener mListener;
    
    public DistListAdapter(Context context) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
    }
    
    public void setListener(IItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dist_list_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            
            holder.mIvImage = (ImageView) convertView.findViewById(R.id.iv_dist_img);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_dist_name);
            holder.mTvAddr = (TextView) convertView.findViewById(R.id.tv_dist_addr);
            
            holder.mPrgDeliveryProgress = (ProgressBar) convertView.findViewById(R.id.prg_delivery_rate);
            holder.mTvPrgDesc = (TextView) convertView.findViewById(R.id.tv_d_rate_desc);
            
            holder.mTvOrder = (TextView) convertView.findViewById(R.id.tv_dist_orders);
            holder.mTvAmount = (TextView) convertView.findViewById(R.id.tv_dist_amount);
            holder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_dist_delivery);
            
            convertView.setTag(holder);
        }
        
        ViewHolder holder = (ViewHolder) convertView.getTag();
        WinProtocol213.DistListItem item = getItem(position);
        
        // Every row sets its image, either the default drawable or a loaded one, so a recycled row
        // never keeps the previous item's picture; a load still pending for the row is cancelled.
        if (TextUtils.isEmpty(item.distImg)) {
            mImageLoader.cancelDisplayTask(holder.mIvImage);
            holder.mIvImage.setImageResource(R.drawable.dist_defult_img);
        } else {
            // The display call binds this URL to the ImageView with the banner options from
            // ImageLoaderUtils, so a reused row shows the new item's image once it has loaded.
            mImageLoader.displayImage(item.distImg, holder.mIvImage, ImageLoaderUtils.IMAGE_OPTION_BANNER);            
        }
        
        holder.mTvName.setText(item.distName);
        holder.mTvAddr.setText(item.distArea);
        
        // the rate ends with a unit character that is stripped before parsing
        String rate = item.deliveryRate.trim();
        // Drops the last character and parses the rest as an int, e.g. " 85% " trims to "85%" and
        // gives 85. A rate of one character or fewer, or one with non-digits left after the cut,
        // throws instead.
        int pro = Integer.valueOf(rate.substring(0, rate.length() - 1));
        // The value is read against the bar's max, which is 100 unless the layout sets another.
        holder.mPrgDeliveryProgress.setProgress(pro);
        holder.mTvPrgDesc.setText(item.deliveryRate);
        
        holder.mTvOrder.setText(item.distOrders + "");
        holder.mTvAmount.setText(item.distAmount + "");
        holder.mTvProgress.setText(item.deliveryRate);
        
        // A new listener is set on every bind, so the captured position always matches the item
        // now shown in the recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickItem(position);
                }
            }
        });
        
        return convertView;
    }

    private class ViewHolder {
        private ImageView mIvImage;
        private TextView mTvName;
        private TextView mTvAddr;
        private ProgressBar mPrgDeliveryProgress;
        private TextView mTvPrgDesc;
        private TextView mTvOrder;
        private TextView mTvAmount;
        private TextView mTvProgress;
    }
    
    /**
     * Callback for row taps; the position is the adapter index and can be passed to getItem.
     */
    public interface IItemClickListener {
        void clickItem(int position);
    }
}
