/*
 * Shows the text of a raw resource under a given title. startSelf puts the title and resource id
 * into the intent, and onCreate reads them back and loads the resource line by line into the
 * TextView through readFromRaw.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GeneralTextReaderActivity extends BaseHttpActivity {
    private int textRes;

    public static void startSelf(Context context, String title, int textRes) {
        Intent intent = new Intent(context, GeneralTextReaderActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("textRes", textRes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_text_reader);
        setActionBarTitle(getIntent().getStringExtra("title"));
        // -1 is the default when no id was passed, and it triggers the error message.
        textRes = getIntent().getIntExtra("textRes", -1);
        TextView tvContent = (TextView) findViewById(R.id.user_protocol_text);
        if (textRes == -1) {
            UiUtils.showCrouton(this, "文本异常");
        }
        readFromRaw(this, tvContent);
    }

    /**
     * Any exception thrown while opening or reading the resource is printed, and the TextView
     * keeps whatever text the layout gave it.
     */
    private void readFromRaw(Context context, TextView tvContent) {
        try {
            InputStream in = context.getResources().openRawResource(textRes);
            tvContent.setText(readTextFromSDcard(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the stream with the platform default charset and appends "\n" after every line, so
     * the result always ends with a newline and an empty resource gives "". For example, "a\r\nb"
     * becomes "a\nb\n".
     */
    private String readTextFromSDcard(InputStream in) throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(in);
        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        String line = "";
        StringBuffer Result = new StringBuffer("");
        while ((line = bufReader.readLine()) != null)
            Result.append(line).append("\n");
        return Result.toString();
    }
}
