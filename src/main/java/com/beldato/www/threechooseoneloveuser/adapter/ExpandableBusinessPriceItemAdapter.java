/*
 * Shows sellers as expandable rows whose children are part rows with five price columns, and lets
 * the user pick one price per part. Tapping a seller row expands or collapses it at its current
 * adapter position. In a part row, each column with a non-zero price gets an OnClickListener
 * carrying its column number, 0 to 4. A tap either clears the part's pick or picks that column,
 * stores the result in the bean with setIndex, and passes the price without its currency suffix,
 * the part name and the bean to the BussinessTwoLevalClickListener. The check image in each column
 * is derived from the bean's index on every bind.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.BusinessOneLeval;
import com.beldato.www.threechooseoneloveuser.bean.BusinessTwoLeval;

import java.util.List;

public class ExpandableBusinessPriceItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each bean's getItemType must return one of these values, because the library picks the
     * layout from it and convert casts by it: 0 to BusinessOneLeval and 1 to BusinessTwoLeval.
     */
    public static final int BUSSINESS_TYPE_LEVEL_0 = 0;
    public static final int BUSSINESS_TYPE_LEVEL_1 = 1;
    private static final String TAG = "ExpandableBusinessPriceItemAdapter";
    /**
     * Receives price picks and may be null; in that case a pick still updates the bean, but no one
     * is told.
     */
    private BussinessTwoLevalClickListener twoLevalClickListener;

    public ExpandableBusinessPriceItemAdapter(List<MultiItemEntity> data, BussinessTwoLevalClickListener listener) {
        super(data);
        this.twoLevalClickListener = listener;
        addItemType(BUSSINESS_TYPE_LEVEL_0, R.layout.business_one_leval_item);
        addItemType(BUSSINESS_TYPE_LEVEL_1, R.layout.business_two_leval_item);

    }


    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case BUSSINESS_TYPE_LEVEL_0:
                final BusinessOneLeval lv0 = (BusinessOneLeval) item;
                holder.setText(R.id.shop_Name_TextView, lv0.getSellerName())
                        .setImageResource(R.id.right_ImageView, lv0.isExpanded() ? R.mipmap.order_up : R.mipmap.order_down);
                // Taps on the contact view go to the library's item child click listener instead
                // of toggling the row.
                holder.addOnClickListener(R.id.contacts_UserTextView);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read at tap time, not bind time, because expanding or
                        // collapsing rows above this one shifts its position after it was bound.
                        int pos = holder.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        if (lv0.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case BUSSINESS_TYPE_LEVEL_1:

                final BusinessTwoLeval lv1 = (BusinessTwoLeval) item;

                // A zero price is shown as "-" and any other price as the number plus the 元
                // suffix, e.g. 120 becomes "120元"; the checks below and OnClickListener depend on
                // this format.
                holder.setText(R.id.partName_TextView, lv1.getPartsName())
                        .setText(R.id.originalFactoryPrice_TextView, lv1.getOriginalFactoryPrice() == 0 ? "-" : lv1.getOriginalFactoryPrice() + "元")
                        .setText(R.id.brandPrice_TextView, lv1.getBrandPrice() == 0 ? "-" : lv1.getBrandPrice() + "元")
                        .setText(R.id.offlinePrice_TextView, lv1.getOfflinePrice() == 0 ? "-" : lv1.getOfflinePrice() + "元")
                        .setText(R.id.carDismantlingPrice_TextView, lv1.getCarDismantlingPrice() == 0 ? "-" : lv1.getCarDismantlingPrice() + "元")
                        .setText(R.id.otherPrice_TextView, lv1.getOtherPrice() == 0 ? "-" : lv1.getOtherPrice() + "元");
                // The row's selected state comes from the bean's isSelected, not from the picked
                // price column.
                holder.itemView.setSelected(lv1.isSelected());


                final TextView originalFactoryPrice_TextView = holder.getView(R.id.originalFactoryPrice_TextView);
                final TextView brandPrice_TextView = holder.getView(R.id.brandPrice_TextView);
                final TextView offlinePrice_TextView = holder.getView(R.id.offlinePrice_TextView);
                final TextView carDismantlingPrice_TextView = holder.getView(R.id.carDismantlingPrice_TextView);
                final TextView otherPrice_TextView = holder.getView(R.id.otherPrice_TextView);


                // A column is tappable only when it shows a price. Otherwise its listener is
                // cleared, so a recycled view does not keep the listener of the row it showed
                // before.
                if (originalFactoryPrice_TextView.getText().toString().equals("-")) {
                    holder.getView(R.id.originalFactoryPrice_rl).setOnClickListener(null);
                } else {
                    holder.getView(R.id.originalFactoryPrice_rl).setOnClickListener(new OnClickListener(holder, lv1, 0, originalFactoryPrice_TextView, brandPrice_TextView, offlinePrice_TextView, carDismantlingPrice_TextView, otherPrice_TextView));
                }

                if (brandPrice_TextView.getText().toString().equals("-")) {
                    holder.getView(R.id.brandPrice_rl).setOnClickListener(null);
                } else {
                    holder.getView(R.id.brandPrice_rl).setOnClickListener(new OnClickListener(holder, lv1, 1, originalFactoryPrice_TextView, brandPrice_TextView, offlinePrice_TextView, carDismantlingPrice_TextView, otherPrice_TextView));
                }

                if (offlinePrice_TextView.getText().toString().equals("-")) {
                    holder.getView(R.id.offlinePrice_rl).setOnClickListener(null);
                } else {
                    holder.getView(R.id.offlinePrice_rl).setOnClickListener(new OnClickListener(holder, lv1, 2, originalFactoryPrice_TextView, brandPrice_TextView, offlinePrice_TextView, carDismantlingPrice_TextView, otherPrice_TextView));
                }

                if (carDismantlingPrice_TextView.getText().toString().equals("-")) {
                    holder.getView(R.id.carDismantlingPrice_rl).setOnClickListener(null);
                } else {
                    holder.getView(R.id.carDismantlingPrice_rl).setOnClickListener(new OnClickListener(holder, lv1, 3, originalFactoryPrice_TextView, brandPrice_TextView, offlinePrice_TextView, carDismantlingPrice_TextView, otherPrice_TextView));
                }

                if (otherPrice_TextView.getText().toString().equals("-")) {
                    holder.getView(R.id.otherPricePrice_rl).setOnClickListener(null);
                } else {
                    holder.getView(R.id.otherPricePrice_rl).setOnClickListener(new OnClickListener(holder, lv1, 4, originalFactoryPrice_TextView, brandPrice_TextView, offlinePrice_TextView, carDismantlingPrice_TextView, otherPrice_TextView));
                }


                // At most one check image shows: the one whose column number equals the bean's
                // index, and an index of -1 shows none. The images change only when this row is
                // bound again, since onClick updates just the bean.
                holder.setVisible(R.id.originalFactoryPrice_ImageView, lv1.getIndex() == 0);
                holder.setVisible(R.id.brandPrice_ImageView, lv1.getIndex() == 1);
                holder.setVisible(R.id.offlinePrice_ImageView, lv1.getIndex() == 2);
                holder.setVisible(R.id.carDismantlingPrice_ImageView, lv1.getIndex() == 3);
                holder.setVisible(R.id.otherPricePrice_ImageView, lv1.getIndex() == 4);
                break;
        }
    }

    /**
     * These are adapter-level selection values. notifyTwoLevalClick writes selectPartsName, but
     * selectPrice changes only through setSelectPrice, because OnClickListener keeps its own
     * selectPrice field.
     */
    private String selectPrice = "";
    private String selectPartsName = "";

    public String getSelectPrice() {
        return selectPrice;
    }

    public void setSelectPrice(String selectPrice) {
        this.selectPrice = selectPrice;
    }


    public String getSelectPartsName() {
        return selectPartsName;
    }

    public void setSelectPartsName(String selectPartsName) {
        this.selectPartsName = selectPartsName;
    }

    /**
     * Records the part name on the adapter, then passes the price, the name and the bean to the
     * listener if one is set.
     */
    private void notifyTwoLevalClick(BusinessTwoLeval lv1, int index, String price) {
        selectPartsName = lv1.getPartsName();
        Log.d(TAG, "Level 1 item pos: selectPartsName=" + selectPartsName);
        Log.d(TAG, "Level 1 item pos: selectPrice=" + price);
        if (twoLevalClickListener != null) {
            twoLevalClickListener.bussiessTwoLevalClick(price, selectPartsName, lv1);
        }
    }


    /**
     * One instance is made for each tappable price column on each bind. It holds the row's views
     * so it can read the displayed price at tap time instead of recomputing it from the bean.
     */
    public class OnClickListener implements View.OnClickListener {
        public BaseViewHolder holder;
        public BusinessTwoLeval lv1;
        public int index;
        public TextView originalFactoryPrice_TextView;
        public TextView brandPrice_TextView;
        public TextView offlinePrice_TextView;
        public TextView carDismantlingPrice_TextView;
        public TextView otherPrice_TextView;
        /**
         * This field shadows the adapter's selectPrice, so writing it does not change what
         * getSelectPrice returns.
         */
        private String selectPrice;

        public OnClickListener(BaseViewHolder holder, final BusinessTwoLeval lv1, final int index, TextView originalFactoryPrice_TextView, TextView brandPrice_TextView, TextView offlinePrice_TextView, TextView carDismantlingPrice_TextView, TextView otherPrice_TextView) {
            this.holder = holder;
            this.lv1 = lv1;
            this.index = index;
            this.originalFactoryPrice_TextView = originalFactoryPrice_TextView;
            this.brandPrice_TextView = brandPrice_TextView;
            this.offlinePrice_TextView = offlinePrice_TextView;
            this.carDismantlingPrice_TextView = carDismantlingPrice_TextView;
            this.otherPrice_TextView = otherPrice_TextView;
        }

        @Override
        public void onClick(View v) {
            // The column's own number stays in index, so a later tap on it picks it again.
            int picked = index;
            // A price is already selected on this item: clear the selection
            if (lv1.getIndex() >= 0) {
                // Any tap while a column is picked clears the pick, even a tap on a different
                // column, so switching columns takes two taps.
                picked = -1;
                selectPrice = "";
            } else {
                // Drop the trailing currency character from the displayed price
                if (index == 0) {
                    selectPrice = originalFactoryPrice_TextView.getText().toString().trim();
                    // Example: "120元" has length 4, so substring(0, 3) gives "120". Only columns
                    // showing a price have a listener, so "-" never reaches this code.
                    selectPrice = (selectPrice.substring(0, selectPrice.length() - 1));
                } else if (index == 1) {
                    selectPrice = brandPrice_TextView.getText().toString().trim();
                    selectPrice = (selectPrice.substring(0, selectPrice.length() - 1));
                } else if (index == 2) {
                    selectPrice = offlinePrice_TextView.getText().toString().trim();
                    selectPrice = (selectPrice.substring(0, selectPrice.length() - 1));
                } else if (index == 3) {
                    selectPrice = carDismantlingPrice_TextView.getText().toString().trim();
                    selectPrice = (selectPrice.substring(0, selectPrice.length() - 1));
                } else if (index == 4) {
                    selectPrice = otherPrice_TextView.getText().toString().trim();
                    selectPrice = (selectPrice.substring(0, selectPrice.length() - 1));
                }
            }
            // The index is set before notifying so the listener can read the new pick from the
            // bean; -1 means nothing is picked.
            lv1.setIndex(picked);
            notifyTwoLevalClick(lv1, picked, selectPrice);
        }
    }


    /**
     * Called on every price tap; the price is an empty string when the tap cleared the pick.
     */
    public interface BussinessTwoLevalClickListener {
        void bussiessTwoLevalClick(String price, String partsName, BusinessTwoLeval lv1);
    }
}
