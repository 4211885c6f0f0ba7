/*
 * Shows service items as rows of one layout with an icon, a name, an HTML description, a price
 * whose digits are styled apart from the unit, and a "province,city" location line.
 */
package com.dalbemex.tyhealthapp.adapter.psy;

import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.dalbemex.base.model.tuijian.serviceproductlist.Datalist;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.RecyclerAdapter;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.StringUtil;
import com.dalbemex.tyhealthapp.view.CircleImageView;

public class PsyListAdapter extends RecyclerAdapter<Datalist> {


    /**
     * Every row uses the same layout, and its resource id also serves as the view type.
     */
    @Override
    protected int getItemViewType(int position, Datalist psyListModel) {
        return R.layout.item_psy_list;
    }

    @Override
    protected RecyclerAdapter.ViewHolder<Datalist> onCreateViewHolder(View root, int viewType) {
        return new PsyListAdapter.ViewHolder(root);
    }


    class ViewHolder extends RecyclerAdapter.ViewHolder<Datalist> {
        CircleImageView filterUserIcon;
        TextView filterUserName;
        TextView filterDesc;
        TextView filterPrice;
        TextView filterLocal;

        public ViewHolder(View itemView) {
            super(itemView);
            filterUserIcon = (CircleImageView) itemView.findViewById(R.id.filterUserIcon);
            filterUserName = (TextView) itemView.findViewById(R.id.filterUserName);
            filterDesc = (TextView) itemView.findViewById(R.id.filterDesc);
            filterPrice = (TextView) itemView.findViewById(R.id.filterPrice);
            filterLocal = (TextView) itemView.findViewById(R.id.filterLocal);
        }

        @Override
        protected void onBind(Datalist psyListModel, int position) {
            // priceInt is the length of the price text, so the styled span covers just the digits:
            // a price that renders as "200" gives "200元/次", with characters 0 to 3 styled and the
            // per-visit unit left plain.
            String price = String.valueOf(psyListModel.getServiceprice());
            int priceInt = price.length();
            String str = price + "元/次";

            SpannableString spanString = StringUtil.getSpannableString(str,
                    0xFFFF4E00, 1.2f, 0.8f, 0, priceInt, 17);

            BitmapUtil.displayImage(psyListModel.getServiceimgurl(),filterUserIcon,1);
            filterUserName.setText(psyListModel.getServicename());
            // The description is parsed as HTML, so any markup in it is rendered rather than shown
            // as text.
            filterDesc.setText(Html.fromHtml(psyListModel.getServicedesc()));
            filterPrice.setText(spanString);
            // Both location objects must be non-null, or binding throws.
            filterLocal.setText(psyListModel.getProvinceloc().getName()+","+psyListModel.getCityloc().getName());

        }
    }
}
