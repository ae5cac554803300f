package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * The native page that gotoNativePage opens: its button closes it with a "respond" extra.
 */
public class NativePageActivity extends Activity {
    /**
     * The button is the whole content view, so a host or test can click child 0 of
     * android.R.id.content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Back");
        button.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("respond", "native page closed");
            // setResult must come before finish(), which hands the result to the opener.
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(button);
    }
}
