/* Stand-in for the multistatetogglebutton library (not served): only the members this app calls. */
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** A row of buttons, one per element; exactly one is selected. */
public class MultiStateToggleButton extends ToggleButton {
    private int value = -1;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setElements(int arrayResourceId, int selectedPosition) {
        CharSequence[] texts = getResources().getTextArray(arrayResourceId);
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(texts[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setValue(position);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(selectedPosition);
    }

    public void setValue(int position) {
        select(position);
        if (listener != null)
            listener.onValueChanged(position);
    }

    public int getValue() {
        return value;
    }

    private void select(int position) {
        value = position;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(i == position);
    }
}
