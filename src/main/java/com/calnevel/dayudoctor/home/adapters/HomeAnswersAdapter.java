/*
 * Binds question-and-answer items to list rows. The library's convert hook casts each raw item and
 * passes it to convertAnswer, which fills the two text views with "Q: " and "A: " prefixes.
 */
package com.calnevel.dayudoctor.home.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.AnswerObj;

import java.util.List;

public class HomeAnswersAdapter extends BaseQuickAdapter {
    public HomeAnswersAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void convertAnswer(BaseViewHolder baseViewHolder, AnswerObj obj) {
        baseViewHolder.setText(R.id.tv_question, "Q: " + obj.question)
                .setText(R.id.tv_answer, "A: " + obj.answer);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Any list item that is not an AnswerObj throws ClassCastException here.
        convertAnswer(baseViewHolder, (AnswerObj) o);
    }
}
