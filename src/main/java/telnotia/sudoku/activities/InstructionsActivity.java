/*
 * Shows the instructions screen by rendering the HTML instructions string resource into a text
 * view, setting the header, and styling the view through BaseActivity.
 */
package telnotia.sudoku.activities;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.telnotia.sudoku.free.R;

import app.ui.base.BaseActivity;

public class InstructionsActivity extends  BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        setHeaderTitle(R.string.instructions);
        TextView txtInstructions = (TextView)findViewById(R.id.txtInstructions);
        String content = getString(R.string.instructions_text);
        txtInstructions.setText(Html.fromHtml(content));

        styleViews(new int[]{R.id.txtInstructions});

    }


}
