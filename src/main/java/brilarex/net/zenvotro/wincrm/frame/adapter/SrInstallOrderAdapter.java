/*
 * Binds a list of install orders to rows of one shared item layout, arranging each row by a
 * display type fixed at construction. getView reuses rows through a ViewHolder stored as the
 * view's tag. fillData then picks which of the left, center and right texts, the more icon and the
 * rank badge are shown, and what each one holds. Row taps are passed on by position to an optional
 * IItemClickListener.
 */
package brilarex.net.zenvotro.wincrm.frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.protocol.p2xx.modle.InstallOrder;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.winbase.utils.UtilsDate;

import brilarex.net.zenvotro.wincrm.R;

public class SrInstallOrderAdapter extends CommAdapter<InstallOrder> {

    private LayoutInflater mInflater;
    /**
     * Chooses the layout branch in fillData; both constructors overwrite it, and a value outside 1
     * to 6 leaves the row's views as they were.
     */
    private int mSrType = -1;
    private IItemClickListener mListener;
    private Context mContext;

    /**
     * With no listener given, tapping a row does nothing.
     */
    public SrInstallOrderAdapter(Context context, List<InstallOrder>  objects, int type) {
        super(objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSrType = type;
    }

    public SrInstallOrderAdapter(Context context, List<InstallOrder>  objects, int type, IItemClickListener listener) {
        super(objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSrType = type;
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A non-null convertView was built by this method earlier, so its tag is always a
        // ViewHolder.
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_sr_install_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        fillData(position, holder);

        // A new listener is set on every bind so a reused row reports the position it now shows,
        // not the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener) {
                    mListener.clickItem(position);
                }
            }
        });
        return convertView;
    }

    private void fillData(int pos, ViewHolder holder) {

        // mObjects comes from CommAdapter, and pos must be a valid index into it.
        InstallOrder intallOrder = mObjects.get(pos);

        switch (mSrType) {
        case 1:
            holder.mCenterTv.setVisibility(View.GONE);
            holder.mMoreIv.setVisibility(View.VISIBLE);
            holder.mRankTv.setVisibility(View.GONE);
            holder.mLeftTv.setText(intallOrder.getSrName());
            // Concatenating with an empty string hands setText a String rather than a number.
            holder.mRightTv.setText(intallOrder.getInstallNum() + "");
            break;
        case 2:
            holder.mCenterTv.setVisibility(View.GONE);
            holder.mMoreIv.setVisibility(View.VISIBLE);
            holder.mRankTv.setVisibility(View.GONE);
            holder.mLeftTv.setText(intallOrder.getDate());
            holder.mRightTv.setText(intallOrder.getInstallNum() + "");
            break;
        case 3:
            holder.mCenterTv.setVisibility(View.GONE);
            holder.mMoreIv.setVisibility(View.GONE);
            holder.mRankTv.setVisibility(View.GONE);
            holder.mLeftTv.setText(intallOrder.getSalerShopName());
            // The time is held as a numeric string; a null or non-numeric value makes
            // Long.parseLong throw NumberFormatException and the row fails to bind.
            long time = Long.parseLong(intallOrder.getTime());
            holder.mRightTv.setText(UtilsDate.getFormatDate(time, "MM-dd HH:mm"));
            break;
        case 4:
            holder.mCenterTv.setVisibility(View.GONE);
            holder.mMoreIv.setVisibility(View.GONE);
            holder.mRankTv.setVisibility(View.VISIBLE);
            // The first three rows get a top icon as background with a single-space text, while
            // later rows show their 1-based rank, e.g. pos 4 shows "5 ".
            switch (pos) {
                case 0:
                    holder.mRankTv.setBackgroundResource(R.drawable.icon_top1);
                    holder.mRankTv.setText(" ");
                    break;
                case 1:
                    holder.mRankTv.setBackgroundResource(R.drawable.icon_top2);
                    holder.mRankTv.setText(" ");
                    break;
                case 2:
                    holder.mRankTv.setBackgroundResource(R.drawable.icon_top3);
                    holder.mRankTv.setText(" ");
                    break;
                default:
                    holder.mRankTv.setText((pos + 1) + " ");
                    // Clearing the background is needed because a reused row may still carry a
                    // top-three icon from an earlier bind.
                    holder.mRankTv.setBackground(null);
                    break;
            }
            holder.mLeftTv.setText(intallOrder.getSrName());
            holder.mRightTv.setText("" + intallOrder.getInstallNum());
            break;
        case 5:
            // Types 5 and 6 show three columns: date or getSrName on the left, install count in
            // the center and order money on the right.
            holder.mCenterTv.setVisibility(View.VISIBLE);
            holder.mMoreIv.setVisibility(View.VISIBLE);
            holder.mRankTv.setVisibility(View.GONE);
            holder.mLeftTv.setText(intallOrder.getDate());
            holder.mCenterTv.setText("" + intallOrder.getInstallNum());
            holder.mRightTv.setText(intallOrder.getOrderMoney());
            break;
        case 6:
            holder.mCenterTv.setVisibility(View.VISIBLE);
            holder.mMoreIv.setVisibility(View.GONE);
            holder.mRankTv.setVisibility(View.GONE);
            holder.mLeftTv.setText(intallOrder.getSrName());
            holder.mCenterTv.setText("" + intallOrder.getInstallNum());
            holder.mRightTv.setText(intallOrder.getOrderMoney());
            break;
        default:
            break;
        }
    }

    /**
     * Caches the five child views of the row layout so the findViewById lookups run once per
     * inflated row.
     */
    private class ViewHolder {
        private TextView mLeftTv;
        private TextView mCenterTv;
        private TextView mRightTv;
        private ImageView mMoreIv;
        private TextView mRankTv;

        public ViewHolder(View view) {
            mLeftTv = (TextView)view.findViewById(R.id.tv_left);
            mCenterTv = (TextView)view.findViewById(R.id.tv_center);
            mRightTv = (TextView)view.findViewById(R.id.tv_right);
            mMoreIv = (ImageView)view.findViewById(R.id.iv_more);
            mRankTv = (TextView)view.findViewById(R.id.tv_rank);
        }
    }

    /**
     * Gets the adapter position of the tapped row from getView.
     */
    public interface IItemClickListener {
        public abstract void clickItem(int pos);
    }
}
