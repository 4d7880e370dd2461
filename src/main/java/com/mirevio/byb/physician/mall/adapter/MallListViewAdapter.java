package com.mirevio.byb.physician.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.mall.MallGoods;

/**
 * Binds MallGoods items into list rows for a RecyclerView. The holder class is handed to the base
 * adapter. createViewAndMapHolder inflates the row and caches its child views in holder fields,
 * and populateItemView later fills those cached views from one goods item.
 */
public class MallListViewAdapter extends TRecyclerAdapter<MallGoods> {
    public MallListViewAdapter(Context context) {
        // Passes the inner holder class so the base adapter can create a holder for each row.
        super(context, ViewHolderMallList.class);
    }

    /**
     * Each holder keeps its own view references. createViewAndMapHolder must run for a holder
     * before populateItemView reads them.
     */
    public class ViewHolderMallList extends ViewHolderObj {
        private TextView mTextGoodsTitle;
        private ImageLoaderView mImageGoodsIcon;
        private TextView mTextGoodsSalePrice;
        private TextView mTextGoodsMarketPrice;
        private TextView mTextMoney;
        private TextView mTextGoodsDescription;

        @Override
        protected void populateItemView(RecyclerView.ViewHolder holder, MallGoods mallGoods, int position) {
            mTextGoodsTitle.setText(mallGoods.getTitle());
            // Prices are rendered with two decimals, for example 12.5 becomes "12.50".
            // String.format uses the default locale, which may change the decimal separator.
            mTextGoodsSalePrice.setText(String.format("%.2f", mallGoods.getSalePrice()));
            mTextGoodsMarketPrice.setText(String.format("%.2f", mallGoods.getMarketPrice()));
            mTextGoodsDescription.setText(mallGoods.getSubject());
            mImageGoodsIcon.loadImage(mallGoods.getThumbnailImage());
            // Applies the strike-through text flag to the money and market-price views, so the
            // market price reads as crossed out next to the sale price.
            CommonUtility.UIUtility.setTextViewStrikeThruTextFlag(mTextMoney, mTextGoodsMarketPrice);
        }

        @Override
        protected View createViewAndMapHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row root gets no layout params from the
            // RecyclerView.
            View convertView = mInflater.inflate(R.layout.view_mall_all_goods, null);
            mTextGoodsTitle = (TextView) convertView.findViewById(R.id.text_goods_title);
            mTextGoodsSalePrice = (TextView) convertView.findViewById(R.id.text_goods_sale_price);
            mTextGoodsMarketPrice = (TextView) convertView.findViewById(R.id.text_goods_market_price);
            mTextGoodsDescription = (TextView) convertView.findViewById(R.id.text_goods_description);
            mImageGoodsIcon = (ImageLoaderView) convertView.findViewById(R.id.image_goods_icon);
            mTextMoney = (TextView) convertView.findViewById(R.id.text_money);
            return convertView;
        }

    }
}
