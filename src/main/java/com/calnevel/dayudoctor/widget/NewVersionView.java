/*
 * Shows the details of an available app version. It inflates new_version_layout into itself and,
 * when built with a VersionDetail, fills the name, version, size and detail texts. The two
 * standard constructors only inflate, leaving the texts as the layout defines them. What cancel
 * and update do is left to the caller through the two listener setters.
 */
package com.calnevel.dayudoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevel.dayudoctor.R;
import com.calnevel.dayudoctor.entity.resBody.GetNewVersionResBody;

public class NewVersionView extends RelativeLayout {
    private LayoutInflater inflater;
    private TextView titleView;
    private TextView nameView;
    private TextView versionView;
    private TextView sizeView;
    private TextView detailView;
    private TextView cancelView;
    private TextView updateView;
    private GetNewVersionResBody.VersionDetail versionDetail;


    public NewVersionView(Context context) {
        super(context);
        initViews(context);
    }

    public NewVersionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * this(context) inflates first, so the text views exist before bindData writes to them;
     * versionDetail must be non-null here because bindData reads its fields.
     */
    public NewVersionView(Context context, GetNewVersionResBody.VersionDetail versionDetail) {
        this(context);
        this.versionDetail = versionDetail;
        bindData();
    }

    /**
     * Name, version and size are each shown after a fixed label prefix, so a version of "2.1"
     * appears after the version label; the detail text is shown as it is.
     */
    private void bindData() {
        nameView.setText("应用：" + versionDetail.name);
        versionView.setText("版本：" + versionDetail.version);
        sizeView.setText("大小：" + versionDetail.size);
        detailView.setText(versionDetail.detail);
    }

    private void initViews(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.new_version_layout, this);
        titleView = findViewById(R.id.tv_title);
        nameView = findViewById(R.id.tv_name);
        versionView = findViewById(R.id.tv_version);
        sizeView = findViewById(R.id.tv_size);
        detailView = findViewById(R.id.tv_detail);
        cancelView = findViewById(R.id.tv_cancel);
        updateView = findViewById(R.id.tv_update);
    }

    /**
     * Each setter replaces any listener set earlier on that button.
     */
    public void setCancelListener(OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setUpdateListener(OnClickListener listener) {
        updateView.setOnClickListener(listener);
    }
}
