/*
 * Shows a role's profile text from a BriefBean passed to the constructor. onCreateView inflates
 * the layout and caches the label views, and onViewCreated then fills them through fillViews, but
 * only when a brief was given, so the views exist before any text is written. Each optional field
 * is hidden when empty; otherwise its value is appended to the label text from the layout, with
 * only the value part recoloured. getScrollableView hands the scroll view to HeaderScrollHelper.
 */
package com.netease.avg.a13.fragment.role;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.widget.HeaderScrollHelper;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.RoleDetailBean;
import com.netease.avg.a13.util.CommonUtil;

/**
 * The no-arg constructor, also used when the system recreates the fragment, leaves brief null, and
 * then every label keeps its layout text.
 */
@SuppressLint("ValidFragment")
public class RoleSummaryFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    @SuppressLint("ValidFragment")
    public RoleSummaryFragment() {

    }

    @SuppressLint("ValidFragment")
    public RoleSummaryFragment(RoleDetailBean.DataBean.RoleInfoBean.BriefBean brief) {
        // The bean is stored as given and is read only after the view is created.
        this.brief = brief;
    }


    @Override
    protected String getPageUrl() {
        return "";
    }

    private TextView nameText;
    private TextView ageText;
    private TextView starText;
    private TextView identityText;
    private TextView characterText;
    private TextView wordText;
    private TextView likeText;
    private TextView summaryText;
    private View scrollView;
    private RoleDetailBean.DataBean.RoleInfoBean.BriefBean brief;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.role_summary_layout, container, false);
        nameText = (TextView) rootView.findViewById(R.id.role_name);
        ageText = (TextView) rootView.findViewById(R.id.role_age);
        starText = (TextView) rootView.findViewById(R.id.role_star);
        identityText = (TextView) rootView.findViewById(R.id.role_identity);
        characterText = (TextView) rootView.findViewById(R.id.role_character);
        likeText = (TextView) rootView.findViewById(R.id.role_like);
        summaryText = (TextView) rootView.findViewById(R.id.role_summary);
        wordText = (TextView) rootView.findViewById(R.id.role_word);
        scrollView = (View) rootView.findViewById(R.id.sc_summary);
        CommonUtil.boldText(nameText);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a brief, the labels keep their layout text; fillViews dereferences brief, so
        // this check must stay in front of it.
        if (brief != null) {
            fillViews();
        }
    }


    @Override
    public View getScrollableView() {
        return scrollView;
    }


    // Each label keeps its layout prefix; only the appended value part is recoloured.
    public void fillViews() {
        // The name has no label prefix and is never hidden; it is set as it is, even when empty.
        nameText.setText(brief.getName());
        if (TextUtils.isEmpty(brief.getAge())) {
            // Nothing here makes a hidden label visible again, so a view set to GONE stays gone
            // for this fragment.
            ageText.setVisibility(View.GONE);
        } else {
            // The text is built from the label's current text, so this expects the freshly
            // inflated layout text, as in onViewCreated. Example: a trimmed three-character label
            // plus the age "18" gives length 5, so the span from 3 to 5 covers just "18".
            // SPAN_EXCLUSIVE_INCLUSIVE lets text later added at the end take the same colour.
            SpannableString spannableString = new SpannableString(ageText.getText().toString().trim() + brief.getAge());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ageText.setText(spannableString);
        }

        if (TextUtils.isEmpty(brief.getConstellation())) {
            starText.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString(starText.getText().toString().trim() + brief.getConstellation());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            starText.setText(spannableString);
        }

        if (TextUtils.isEmpty(brief.getPosition())) {
            identityText.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString(identityText.getText().toString().trim() + brief.getPosition());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            identityText.setText(spannableString);
        }

        if (TextUtils.isEmpty(brief.getCharacter())) {
            characterText.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString(characterText.getText().toString().trim() + brief.getCharacter());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            characterText.setText(spannableString);
        }

        if (TextUtils.isEmpty(brief.getHobby())) {
            likeText.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString(likeText.getText().toString().trim() + brief.getHobby());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            likeText.setText(spannableString);
        }

        if (TextUtils.isEmpty(brief.getDeclaration())) {
            wordText.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString(wordText.getText().toString().trim() + brief.getDeclaration());
            // The declaration label's prefix is treated as five characters, so colouring starts at
            // index 5 instead of 3.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            wordText.setText(spannableString);
        }

        if (TextUtils.isEmpty(brief.getPersonalDescription())) {
            // An empty description hides the whole summary view, label included.
            summaryText.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString(summaryText.getText().toString().trim() + brief.getPersonalDescription());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            summaryText.setText(spannableString);
        }
    }
}
