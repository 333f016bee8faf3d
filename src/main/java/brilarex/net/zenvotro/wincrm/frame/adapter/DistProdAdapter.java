/*
 * Fills product rows from DistProdItem entries with an image, a shortened name, and the sales
 * count and money shown through format strings. Each row caches its four views in a holder kept as
 * the view's tag. Images come from the shared ImageLoader, with a default drawable when an item
 * has no image URL.
 */
package brilarex.net.zenvotro.wincrm.frame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenvotro.component.resmgr.CommAdapter;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.protocol.WinProtocol215;
import brilarex.net.zenvotro.wincrm.frame.utils.ImageLoaderUtils;

public class DistProdAdapter extends CommAdapter<WinProtocol215.DistProdItem> {

    private Context mContext;
    private ImageLoader mImageLoader;
    
    public DistProdAdapter(Context context) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dist_prod_item_layout, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.mIvProdImg = (ImageView) convertView.findViewById(R.id.iv_prod_img);
            holder.mTvProdName = (TextView) convertView.findViewById(R.id.tv_prod_name);
            holder.mTvSales = (TextView) convertView.findViewById(R.id.tv_prod_sales);
            holder.mTvProdMoney = (TextView) convertView.findViewById(R.id.tv_prod_money);
            convertView.setTag(holder);
        }
        
        ViewHolder holder = (ViewHolder) convertView.getTag();
        WinProtocol215.DistProdItem item = getItem(position);
        
        if (!TextUtils.isEmpty(item.image)) {
            // Cancelling first drops any load still pending for this recycled view before the new
            // URL is requested.
            mImageLoader.cancelDisplayTask(holder.mIvProdImg);
            mImageLoader.displayImage(item.image, holder.mIvProdImg, ImageLoaderUtils.IMAGE_OPTION_BANNER);            
        } else {
            mImageLoader.cancelDisplayTask(holder.mIvProdImg);
            // Without a URL the pending load is cancelled, so it cannot overwrite the default
            // image set next.
            holder.mIvProdImg.setImageResource(R.drawable.dist_defult_img);
        }
        
        final String prodName;
        // Names over 25 characters keep their first 24 plus "...", so a 30-character name shows as
        // 27 characters, while a name of exactly 25 stays whole.
        if (item.name.length() > 25)
            prodName = item.name.substring(0, 24) + "...";
        else
            prodName = item.name;
        
        holder.mTvProdName.setText(prodName);
        // count and amount fill the placeholders of the string resources through String.format, so
        // their types must match those placeholders or formatting throws.
        holder.mTvSales.setText(String.format(mContext.getString(R.string.dist_prod_sales_num), item.count));
        holder.mTvProdMoney.setText(String.format(mContext.getString(R.string.dist_prod_sales_money), item.amount));
        
        return convertView;
    }

    private class ViewHolder {
        private ImageView mIvProdImg;
        private TextView mTvProdName;
        private TextView mTvSales;
        private TextView mTvProdMoney;
    }
    
}
