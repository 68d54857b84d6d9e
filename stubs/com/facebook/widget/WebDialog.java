/*
 * Stand-in for the Facebook SDK's web dialog: a plain Dialog that shows its action and parameters,
 * with "Send" and "Cancel". Send on "feed" posts the parameters to me/feed and completes with
 * post_id; on "apprequests" it adds, for each id in "to", a request {id, message, data, from, to}
 * to that user's apprequests (me/apprequests for the id that "me" holds) and completes with
 * "request". Cancel, or Back, completes with a FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import standin.Placeholder;

/**
 * Unlike the Facebook SDK's dialog, which loads Facebook's web page in a WebView, this stub shows
 * its action and parameters as text, and Send writes them into Request's in-memory graph.
 */
public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {
        private final Context mContext;
        private final Session mSession;
        private final String mAction;
        private final Bundle mParameters;
        private OnCompleteListener mListener;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            mContext = context;
            mSession = session;
            mAction = action;
            mParameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            mListener = listener;
            return this;
        }

        public WebDialog build() {
            WebDialog dialog = new WebDialog(mContext, mSession, mAction, mParameters);
            dialog.setOnCompleteListener(mListener);
            return dialog;
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "feed", parameters);
        }
    }

    private OnCompleteListener mListener;

    WebDialog(Context context, final Session session, final String action, final Bundle parameters) {
        super(context);
        StringBuilder text = new StringBuilder(action);
        for (String key : parameters.keySet()) text.append('\n').append(key).append(": ").append(parameters.get(key));
        LinearLayout layout = Placeholder.fill(this, 0xFF3B5998, text.toString());
        Placeholder.button(layout, "Send", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                try {
                    mListener.onComplete("feed".equals(action) ? post(session, parameters) : sendRequests(session, parameters), null);
                } catch (FacebookException e) {
                    mListener.onComplete(null, e);
                }
            }
        });
        Placeholder.button(layout, "Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListener.onComplete(null, new FacebookOperationCanceledException("User canceled the dialog"));
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    private static Bundle post(Session session, Bundle parameters) {
        GraphObject posted = execute(session, "me/feed", parameters, HttpMethod.POST);
        Bundle values = new Bundle();
        values.putString("post_id", (String) posted.getProperty("id"));
        return values;
    }

    private static Bundle sendRequests(Session session, Bundle parameters) {
        Bundle from = person(session, "me");
        Bundle values = new Bundle();
        for (String id : parameters.getString("to").split(",")) {
            Bundle request = new Bundle();
            request.putString("message", parameters.getString("message"));
            request.putString("data", parameters.getString("data"));
            request.putBundle("from", from);
            request.putBundle("to", person(session, id));
            String owner = id.equals(from.getString("id")) ? "me" : id;
            GraphObject sent = execute(session, owner + "/apprequests", request, HttpMethod.POST);
            // Each recipient gets its own request id, and only the last one is returned under
            // "request"; the Facebook SDK's requests dialog returns one request id, plus "to[0]",
            // "to[1]" and so on for the recipients.
            values.putString("request", (String) sent.getProperty("id"));
        }
        return values;
    }

    private static Bundle person(Session session, String path) {
        Bundle fields = new Bundle();
        fields.putString("fields", "id,name");
        GraphObject found = execute(session, path, fields, HttpMethod.GET);
        Bundle person = new Bundle();
        person.putString("id", (String) found.getProperty("id"));
        person.putString("name", (String) found.getProperty("name"));
        return person;
    }

    private static GraphObject execute(Session session, String path, Bundle parameters, HttpMethod method) {
        Response response = new Request(session, path, parameters, method, null).executeAndWait();
        if (response.getError() != null) throw new FacebookException(response.getError().toString());
        return response.getGraphObject();
    }
}
