/*
 * Gathers a review: a level chosen from three radio buttons, star ratings for the shop and the
 * service, an anonymity toggle and free text. On submit it only writes these to the log. bindView
 * finds the views and sets their starting state, then setRatingBar and setPraiseLevel attach
 * listeners that keep shopStars, serviceStars and praiseLeval current. commitComment reads those
 * fields together with the trimmed text.
 */
package com.beldato.www.threechooseoneloveuser.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.beldato.www.threechooseoneloveuser.R;
import com.beldato.www.threechooseoneloveuser.ui.base.BaseActivity;
import com.beldato.www.threechooseoneloveuser.util.LogUtil;
import com.beldato.www.threechooseoneloveuser.view.RatingBar;

/**
 * Description:评价
 */
public class EvaluateActivity extends BaseActivity {

    private RadioGroup praise_radio_group;
    private ImageView car_part_ImageView, anonymous_evaluate_ImageView;
    private RelativeLayout anonymous_evaluate_rl;
    private RatingBar shops_ratingBar, service_ratingBar;
    private EditText evaluate_content_EditText;
    private ImageView add_photo_ImageView;
    private Button commit_comment_btn;

    /**
     * Starts false and flips on each tap of anonymous_evaluate_rl; the image's selected state
     * mirrors it.
     */
    private boolean isRealName = false;
    /**
     * Stars are kept as strings. The "4" defaults must stay parseable by Float.parseFloat because
     * setRatingBar builds the bars from them. After a change they hold String.valueOf of the
     * float, so 3.5f becomes "3.5" and 4f becomes "4.0".
     */
    private String shopStars = "4";
    private String serviceStars = "4";
    /**
     * The default is the same text the high_praise_radio_btn case writes; afterwards only the
     * radio group listener changes it.
     */
    private String praiseLeval = "好评";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        isShowDefaultBack(true);
        setTopTitle("评价");
        bindView();
    }

    @Override
    public void bindView() {
        super.bindView();
        praise_radio_group = (RadioGroup) findViewById(R.id.praise_radio_group);
        car_part_ImageView = (ImageView) findViewById(R.id.car_part_ImageView);
        anonymous_evaluate_ImageView = (ImageView) findViewById(R.id.anonymous_evaluate_ImageView);
        shops_ratingBar = (RatingBar) findViewById(R.id.shops_ratingBar);
        service_ratingBar = (RatingBar) findViewById(R.id.service_ratingBar);
        evaluate_content_EditText = (EditText) findViewById(R.id.evaluate_content_EditText);
        add_photo_ImageView = (ImageView) findViewById(R.id.add_photo_ImageView);
        commit_comment_btn = (Button) findViewById(R.id.commit_comment_btn);

        // The icon's selected state shows isRealName from the start, before any tap.
        anonymous_evaluate_ImageView.setSelected(isRealName);

        anonymous_evaluate_rl = (RelativeLayout) findViewById(R.id.anonymous_evaluate_rl);

        anonymous_evaluate_rl.setOnClickListener(this);
        commit_comment_btn.setOnClickListener(this);

        setRatingBar();
        setPraiseLevel();
    }

    /**
     * 设置星级评价
     */
    private void setRatingBar() {
        // The bars open at the default values; the listeners attached below then overwrite the
        // strings on every change.
        shops_ratingBar.setStar(Float.parseFloat(shopStars));
        service_ratingBar.setStar(Float.parseFloat(serviceStars));
        shops_ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                shopStars = String.valueOf(RatingCount);
            }
        });

        service_ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                serviceStars = String.valueOf(RatingCount);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.anonymous_evaluate_rl:
                if (isRealName) {
                    isRealName = false;
                } else {
                    isRealName = true;
                }
                // The selected state is set after the flip, so the icon always shows the current
                // value.
                anonymous_evaluate_ImageView.setSelected(isRealName);

                break;
            case R.id.commit_comment_btn:

                // The text is trimmed before it is passed on; an empty string is accepted, because
                // commitComment makes no check.
                commitComment(evaluate_content_EditText.getText().toString().trim());

                break;
            default:
                break;
        }

    }

    /**
     * 点击获取评价等级
     */
    private void setPraiseLevel() {
        praise_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than these three leaves praiseLeval unchanged.
                switch (checkedId) {
                    case R.id.high_praise_radio_btn:
                        praiseLeval = "好评";
                        break;
                    case R.id.middle_praise_radio_btn:
                        praiseLeval = "中评";
                        break;
                    case R.id.bad_praise_radio_btn:
                        praiseLeval = "差评";
                        break;
                }
            }
        });
    }

    /**
     * 提交评价
     *
     * @param comment 评价内容
     */
    private void commitComment(String comment) {
        // Only the four values are logged through LogUtil.e; isRealName is not included and no
        // request is made.
        LogUtil.e(TAG, "内容" + comment);
        LogUtil.e(TAG, "等级" + praiseLeval);
        LogUtil.e(TAG, "商品评价星级: " + shopStars);
        LogUtil.e(TAG, "服务评价星级: " + serviceStars);

    }
}
