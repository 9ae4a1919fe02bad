/*
 * Keeps at most one loading dialog per Context in a shared singleton. contextAl records which
 * contexts have a dialog and hashMap holds the dialog for each one. show creates and shows a
 * dialog on a context's first use and reshows the stored one afterwards, while dismiss hides it
 * and forgets the context. initCommonLoading registers a dialog ahead of time without showing it.
 */
package com.valmelio.app.http;

import android.content.Context;

import com.valmelio.app.customerView.CommonLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogManager {
    private ArrayList<Context> contextAl = new ArrayList<>();
    private HashMap<Context, CommonLoadingDialog> hashMap = new HashMap<>();

    private static DialogManager instance;

    public static DialogManager getInstance() {
        // The instance is created lazily on the first call and reused after that.
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void initCommonLoading(Context context) {

        if (context != null) {
            // A context that is already registered keeps its dialog, so repeated calls create
            // nothing new.
            if (!contextAl.contains(context)) {
                contextAl.add(context);
                hashMap.put(context, new CommonLoadingDialog(context));
            }
        }
    }


    public void show(Context context) {
        if (!contextAl.contains(context)) {
            contextAl.add(context);
            CommonLoadingDialog mCommonLoadingDialog = new CommonLoadingDialog(context);
            mCommonLoadingDialog.show();
            hashMap.put(context, mCommonLoadingDialog);
        } else {
            // Every method adds to or removes from both collections together, so a context found
            // in contextAl always has a dialog in hashMap here. The isShowing check avoids calling
            // show on a dialog that is already visible.
            if (!hashMap.get(context).isShowing()) {
                hashMap.get(context).show();
            }

        }

    }

    /**
     * Hides the dialog and drops the context and dialog, so a closed screen is not kept; the next
     * show makes a new one. Unknown contexts are ignored.
     */
    public void dismiss(Context context) {
        if (contextAl.contains(context)) {
            hashMap.remove(context).dismiss();
            contextAl.remove(context);
        }

    }

}
