// Stand-in for MultiSelectDialog (com.abdeveloper:MultiSelectDialog), which is not served.
// A DialogFragment listing the choices with check boxes; on the positive button it hands the
// checked ids and names to the callback, within the set selection limits.
package com.abdeveloper.library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

/**
 * The library's dialog also has a search box that filters the choices and can start with chosen
 * ids ticked through preSelectIDsList. This stub shows a plain check list with neither, and every
 * box starts unticked on the first show.
 */
public class MultiSelectDialog extends AppCompatDialogFragment {

    public interface SubmitCallbackListener {
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancel();
    }

    private String title;
    private float titleSize = 20;
    private String positiveText = "Done";
    private String negativeText = "Cancel";
    private int minSelectionLimit = 0;
    private int maxSelectionLimit = Integer.MAX_VALUE;
    private ArrayList<MultiSelectModel> choices = new ArrayList<>();
    private boolean[] checked = new boolean[0];
    private SubmitCallbackListener submitCallbackListener;

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    public MultiSelectDialog titleSize(float size) {
        this.titleSize = size;
        return this;
    }

    public MultiSelectDialog positiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public MultiSelectDialog negativeText(String text) {
        this.negativeText = text;
        return this;
    }

    /**
     * The minimum is only checked when the positive button is pressed, and the maximum is checked
     * as each box is ticked, each with a fixed English toast.
     */
    public MultiSelectDialog setMinSelectionLimit(int limit) {
        this.minSelectionLimit = limit;
        return this;
    }

    public MultiSelectDialog setMaxSelectionLimit(int limit) {
        this.maxSelectionLimit = limit;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectModel> list) {
        this.choices = list;
        this.checked = new boolean[list.size()];
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener listener) {
        this.submitCallbackListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i).getName();
        }
        final boolean[] working = checked.clone();

        TextView titleView = new TextView(requireContext());
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad / 2);
        titleView.setTextSize(titleSize);
        titleView.setText(title);

        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, working, null)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, (d, which) -> {
                    if (submitCallbackListener != null) {
                        submitCallbackListener.onCancel();
                    }
                })
                .create();
        dialog.setOnShowListener(d -> {
            final ListView list = dialog.getListView();
            list.setOnItemClickListener((parent, view, position, id) -> {
                boolean nowChecked = list.isItemChecked(position);
                if (nowChecked && count(working) >= maxSelectionLimit) {
                    list.setItemChecked(position, false);
                    Toast.makeText(requireContext(), "You can select up to " + maxSelectionLimit, Toast.LENGTH_SHORT).show();
                    return;
                }
                working[position] = nowChecked;
            });
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (count(working) < minSelectionLimit) {
                    Toast.makeText(requireContext(), "Select at least " + minSelectionLimit, Toast.LENGTH_SHORT).show();
                    return;
                }
                checked = working.clone();
                submit();
                dialog.dismiss();
            });
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (submitCallbackListener != null) {
            submitCallbackListener.onCancel();
        }
    }

    private void submit() {
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                ids.add(choices.get(i).getId());
                names.add(choices.get(i).getName());
            }
        }
        if (submitCallbackListener != null) {
            submitCallbackListener.onSelected(ids, names, String.join(", ", names));
        }
    }

    private static int count(boolean[] values) {
        int n = 0;
        for (boolean v : values) {
            if (v) {
                n++;
            }
        }
        return n;
    }
}
