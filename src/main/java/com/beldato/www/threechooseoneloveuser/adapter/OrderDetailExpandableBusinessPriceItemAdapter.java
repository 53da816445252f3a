/*
 * Drives a two-level expandable price list. Type 0 rows are sellers (BusinessOneLeval) that expand
 * or collapse their children when tapped; type 1 rows are parts (BusinessTwoLeval) that show five
 * prices and a marker for the chosen one. convert picks its binding by view type, so each item's
 * type must match the class it is cast to. The inner OnClickListener is built per price column and
 * holds that row's five price TextViews. It turns a tap into a price string in the adapter's
 * selectPrice, or clears it, and records the column in the part's index. Callers read the outcome
 * through getSelectPrice and getSelectPartsName.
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

public class OrderDetailExpandableBusinessPriceItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Log tag for the level 0 expand/collapse taps.
     */
    private static final String TAG = OrderDetailExpandableBusinessPriceItemAdapter.class.getSimpleName();

    /**
     * Price text with its last character removed, as produced by the inner OnClickListener, or ""
     * after a deselect. It starts as "" until a tap or setSelectPrice changes it.
     */
    private String selectPrice = "";
    /**
     * Held for callers through getSelectPartsName and setSelectPartsName. It starts as "".
     */
    private String selectPartsName = "";

    /**
     * View-type codes registered in the constructor. An item whose type is 0 must be a
     * BusinessOneLeval, and one whose type is 1 a BusinessTwoLeval, because convert casts by these
     * codes.
     */
    public static final int BUSSINESS_TYPE_LEVEL_0 = 0;
    public static final int BUSSINESS_TYPE_LEVEL_1 = 1;

    public OrderDetailExpandableBusinessPriceItemAdapter(List<MultiItemEntity> data) {
        super(data);

        // Each type code maps to its own row layout. A type with no mapping here has no layout to
        // inflate.
        addItemType(BUSSINESS_TYPE_LEVEL_0, R.layout.order_detail_business_one_leval_item);
        addItemType(BUSSINESS_TYPE_LEVEL_1, R.layout.order_detail_business_two_leval_item);
    }


    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        // Any view type other than the two codes falls through and binds nothing.
        switch (holder.getItemViewType()) {
            case BUSSINESS_TYPE_LEVEL_0:
                final BusinessOneLeval lv0 = (BusinessOneLeval) item;
                // The arrow shows order_up while the group is expanded and order_down while
                // collapsed. Each collapse or expand triggers a rebind, which keeps the arrow
                // current.
                holder.setText(R.id.shop_Name_TextView, lv0.getSellerName())
                        .setImageResource(R.id.right_ImageView, lv0.isExpanded() ? R.mipmap.order_up : R.mipmap.order_down)
                ;
                // Registers the contacts view as a child-click target. Taps on it go to the
                // adapter's item-child click listener instead of the row click set below.
                holder.addOnClickListener(R.id.contacts_UserTextView);

                // The listener is replaced on every bind so that it captures the group bean now
                // shown in this holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing an earlier group shifts the positions of all rows after it.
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
                // Each price of 0 shows "-". Any other price shows the number followed by 元, which
                // is the last character that the inner OnClickListener later strips off.
                holder.setText(R.id.partName_TextView, lv1.getPartsName())
                        .setText(R.id.originalFactoryPrice_TextView, lv1.getOriginalFactoryPrice() == 0 ? "-" : lv1.getOriginalFactoryPrice() + "元")
                        .setText(R.id.brandPrice_TextView, lv1.getBrandPrice() == 0 ? "-" : lv1.getBrandPrice() + "元")
                        .setText(R.id.offlinePrice_TextView, lv1.getOfflinePrice() == 0 ? "-" : lv1.getOfflinePrice() + "元")
                        .setText(R.id.carDismantlingPrice_TextView, lv1.getCarDismantlingPrice() == 0 ? "-" : lv1.getCarDismantlingPrice() + "元")
                        .setText(R.id.otherPrice_TextView, lv1.getOtherPrice() == 0 ? "-" : lv1.getOtherPrice() + "元")
                ;

                // The row's selected state mirrors the bean's isSelected flag, so the state
                // survives view recycling.
                holder.itemView.setSelected(lv1.isSelected());
                // Selection codes 1 to 5 show the check image for the original-factory, brand,
                // offline, car-dismantling and other columns in that order. Any other value, such
                // as 0, hides all five. The inner OnClickListener numbers the same columns 0 to 4
                // in its index.
                holder.setVisible(R.id.originalFactoryPrice_ImageView, lv1.getSelection() == 1)
                        .setVisible(R.id.brandPrice_ImageView, lv1.getSelection() == 2)
                        .setVisible(R.id.offlinePrice_ImageView, lv1.getSelection() == 3)
                        .setVisible(R.id.carDismantlingPrice_ImageView, lv1.getSelection() == 4)
                        .setVisible(R.id.otherPricePrice_ImageView, lv1.getSelection() == 5)
                ;

                break;
        }
    }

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
     * The class is non-static so that onClick can write into the adapter's selectPrice through
     * setSelectPrice. One instance stands for one price column of one part row.
     */
    public class OnClickListener implements View.OnClickListener {
        /**
         * Its own field, separate from the adapter's selectPrice of the same name; onClick copies
         * it there.
         */
        private String selectPrice;
        public TextView  originalFactoryPrice_TextView;
        public BaseViewHolder holder;
        public BusinessTwoLeval lv1;
        /**
         * Column this listener picks: 0 original factory, 1 brand, 2 offline, 3 car dismantling, 4
         * other.
         */
        public int index;
        public TextView offlinePrice_TextView;
        public TextView brandPrice_TextView;
        public TextView carDismantlingPrice_TextView;
        public TextView otherPrice_TextView;


        public OnClickListener(BaseViewHolder holder, BusinessTwoLeval lv1, int index,
                               TextView originalFactoryPrice_TextView,
                               TextView brandPrice_TextView,
                               TextView offlinePrice_TextView,
                               TextView carDismantlingPrice_TextView,
                               TextView otherPrice_TextView

        ) {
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
            // A row that already has an index is deselected: its index becomes -1 and the price
            // empty. This column keeps its own number in index for a later tap.
            int picked = index;
            if (lv1.getIndex() >= 0) {
                picked = -1;
                selectPrice = "";
            } else if (index == 0) {
                String s =originalFactoryPrice_TextView.getText().toString().trim();
                // Drops the last character of the trimmed text. For example, "120元" becomes "120",
                // and "-" for a zero price becomes "". The text must be non-empty after trimming,
                // or substring(0, -1) throws. The four branches below work the same way on their
                // own columns. An index outside 0 to 4 matches no branch and leaves the previous
                // selectPrice in place, while picked still takes that index.
                selectPrice = s.substring(0, s.length() - 1);
            } else if (index == 1) {
                String s =brandPrice_TextView.getText().toString().trim();
                selectPrice = s.substring(0, s.length() - 1);
            } else if (index == 2) {
                String s =offlinePrice_TextView.getText().toString().trim();
                selectPrice = s.substring(0, s.length() - 1);
            } else if (index == 3) {
                String s =carDismantlingPrice_TextView.getText().toString().trim();
                selectPrice = s.substring(0, s.length() - 1);
            } else if (index == 4) {
                String s =otherPrice_TextView.getText().toString().trim();
                selectPrice = s.substring(0, s.length() - 1);
            }

            // Written back even when -1; this is what the check at the top reads on the next
            // click. The price goes to the adapter's selectPrice, which getSelectPrice reads.
            lv1.setIndex(picked);
            setSelectPrice(selectPrice);
        }
    }
}
