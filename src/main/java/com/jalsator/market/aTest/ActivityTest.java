/*
 * Test screen that fires the login test request as soon as it opens. onCreate inflates the layout,
 * binds the two views, and attaches a click listener that runs TestRequests.startLoginTest inside
 * an AsyncTask. It then clicks the button itself. The remaining BaseActivity hooks are left empty.
 */
package com.jalsator.market.aTest;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsator.market.R;
import com.jalsator.market.common.base.BaseActivity;

public class ActivityTest extends BaseActivity {
    @BindView(R.id.tv1_test)
    TextView tv1;
    @BindView(R.id.btn1_test)
    Button btn1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Binding must come after setContentView, because the generated binding looks the views up
        // under the window's decor view and throws if they are not there yet.
        ButterKnife.bind(this);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, String, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        TestRequests.startLoginTest();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                    }
                }.execute();

            }
        });
        // performClick runs the listener synchronously, so the request starts during onCreate
        // without any user input.
        btn1.performClick();
        System.out.println();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void setLoadingState(Boolean isLoading) {

    }

    @Override
    public void showConfirmDialog(String title, String content, Boolean btnCancel) {

    }

    @Override
    public void showInfo(String info) {

    }

    @Override
    public void showDialog(String title, String content) {

    }
}
