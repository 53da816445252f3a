/*
 * Binds car brands into rows with a name, a count badge and an optional logo, and lets a tap
 * choose one brand. A tap sets that row's select flag, clears every other flag, redraws all rows
 * and hands the brand's car-type list to the ChangeCarBrand callback. The two section arrays are
 * filled by the caller through the setters and back the SectionIndexer methods and
 * getSectionForLetter, so an index bar can jump to a letter. The arrays must be the same length
 * and in matching order, with start positions ascending.
 */
package com.beldato.www.threechooseoneloveuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.bean.CarBrandAndCarType;

import java.util.List;

/**
 * 车品牌适配器
 */
public class CarBrandAndCarTypeAdapter extends RecyclerView.Adapter<CarBrandAndCarTypeAdapter.MyViewHolder> implements SectionIndexer {


    /**
     * Held by reference, so the select flags set on a tap also change the caller's objects.
     */
    public List<CarBrandAndCarType.DataBean> list;

    public Context context;

    /**
     * Receives the chosen brand; when it is null, taps change nothing.
     */
    public ChangeCarBrand changeCarBrand;

    public int[] getmSectionIndices() {
        return mSectionIndices;
    }

    public void setmSectionIndices(int[] mSectionIndices) {
        this.mSectionIndices = mSectionIndices;
    }

    public String[] getmSectionLetters() {
        return mSectionLetters;
    }

    public void setmSectionLetters(String[] mSectionLetters) {
        this.mSectionLetters = mSectionLetters;
    }


    /**
     * Ascending start positions, one per section; entry i is where the letter in
     * mSectionLetters[i] begins.
     */
    private int[] mSectionIndices;

    private String[] mSectionLetters;

    /**
     * Called after the tap has already updated the select flags and asked for a redraw.
     */
    public interface ChangeCarBrand {
        void changeCarBrand(int position, List<CarBrandAndCarType.DataBean.CarTypeDTOListBean> carTypeList);

    }

    public CarBrandAndCarTypeAdapter(Context context, List<CarBrandAndCarType.DataBean> list, ChangeCarBrand changeCarBrand) {
        this.context = context;
        this.list = list;
        this.changeCarBrand = changeCarBrand;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.carbrand_cartype_list_item, parent, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView nums;

        public RelativeLayout popupwindow_rl;


        public TextView count_TextView;
        private ImageView pic_ImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            nums = itemView.findViewById(R.id.nums);
            popupwindow_rl = itemView.findViewById(R.id.popupwindow_rl);
            count_TextView = itemView.findViewById(R.id.count_TextView);
            pic_ImageView = itemView.findViewById(R.id.pic_ImageView);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.nums.setText(list.get(position).getName());
        holder.count_TextView.setText(String.valueOf(list.get(position).getCount()));
        // The selected look comes only from the item's flag, which the click handler below keeps
        // true for a single item.
        holder.popupwindow_rl.setSelected(list.get(position).isSelect());

        // Rows are recycled, so the empty-URL branch must also clear the image; otherwise a logo
        // from an earlier brand would stay visible. Null and empty URLs both take that branch.
        if (list.get(position).getPicUrl() != null && !list.get(position).getPicUrl().equals("")) {
            Glide.with(context).load(list.get(position).getPicUrl()).into(holder.pic_ImageView);
            holder.pic_ImageView.setVisibility(View.VISIBLE);

        } else {

            holder.pic_ImageView.setVisibility(View.INVISIBLE);
            holder.pic_ImageView.setImageResource(0);

        }


        // A zero count hides the badge and frees its space (GONE); any other count shows it.
        if (list.get(position).getCount() == 0) {
            holder.count_TextView.setVisibility(View.GONE);
        } else {
            holder.count_TextView.setVisibility(View.VISIBLE);
        }

        holder.popupwindow_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changeCarBrand != null) {
                    // Only the tapped brand stays selected after this loop; every other flag is
                    // cleared.
                    for (int index = 0; index < list.size(); index++) {
                        if (index == position) {
                            list.get(position).setSelect(true);
                        } else {
                            list.get(index).setSelect(false);
                        }
                    }

                    // Full refresh, because the previously selected row may be anywhere in the
                    // list.
                    notifyDataSetChanged();

                    changeCarBrand.changeCarBrand(position, list.get(position).getCarTypeDTOList());

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 获取所有字母
     */
    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * 获取指定组的首次出现在列表中的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no sections the first row is the answer.
        if (mSectionIndices == null || mSectionIndices.length == 0) {
            return 0;
        }
        // Out-of-range sections are clamped: with starts {0, 5, 9}, section 7 gives 9 and section
        // -1 gives 0.
        if (sectionIndex >= mSectionIndices.length) {
            sectionIndex = mSectionIndices.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return mSectionIndices[sectionIndex];
    }

    /**
     * 根据位置获取组
     */
    @Override
    public int getSectionForPosition(int position) {
        if (mSectionIndices == null) {
            return -1;
        }
        // Finds the first section that starts after the position and steps back one. With starts
        // {0, 5, 9}, position 6 stops at i = 2 and returns 1. A position before the first start
        // gives -1, a position at or past the last start gives the last section, and an empty
        // array gives -1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;

    }

    /**
     * 根据字母获取位置
     */
    public int getSectionForLetter(String letter){
        // Matching is exact and case-sensitive. The result is one past the stored start, so a
        // letter starting at 5 yields 6; an unknown letter or missing indices yield -1.
        if (mSectionIndices != null) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (mSectionLetters[i].equals(letter)) {
                    return mSectionIndices[i]+1;
                }
            }
        }
        return -1;
    }
}
