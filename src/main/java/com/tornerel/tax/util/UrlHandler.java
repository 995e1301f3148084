package com.tornerel.tax.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tornerel.tax.crypto.Crypto;
import com.tornerel.tax.log.LogUtil;

import java.util.EnumSet;

public class UrlHandler {

  public interface UrlHandlerListener {
    /**
     * This gets fired when the url was handled.
     *
     * @param url The url that was passed in.
     * @param linkAction The {@link LinkAction} that resolved the url.
     */
    void onSuccess(String url, LinkAction linkAction);

    /**
     * This gets fired when the url was not handled. This happens if the url didn't match any
     * patterns or could not be handled by the specified user actions.
     *
     * @param url The url that was passed in.
     * @param linkAction If applicable, this indicates which action was tried for handling the url.
     *                   If no action was tried, then it is {@link LinkAction#NOOP}.
     */
    void onFailure(String url, LinkAction linkAction);
  }

  // These are the general user actions with which to handle ad urls.
  public static final EnumSet<LinkAction> DEFAULT_ACTIONS =
          EnumSet.of(LinkAction.HANDLE_PHONE_SCHEME,
                  LinkAction.OPEN_APP_MARKET,
                  LinkAction.OPEN_NATIVE_BROWSER,
                  LinkAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                  LinkAction.FOLLOW_DEEP_LINK
          );

  // This allows us to basically ignore calls to the listeners.
  public static final UrlHandlerListener NO_OP_LISTENER = new UrlHandlerListener() {
    public void onSuccess(final String url, final LinkAction linkAction) {
    }

    public void onFailure(final String url, final LinkAction linkAction) {
    }
  };

  // The user actions you allow.
  public EnumSet<LinkAction> actions;
  // The listener for when the url is handled or not.
  public UrlHandlerListener listener;
  // This marks whether the url has been successfully handled so we don't fire multiple listener
  // invocations.
  public boolean handled;

  /**
   * Constructs a UrlHandler to handle ads with the associated actions.
   *
   * @param actions The list of actions you allow to handle urls.
   * @param listener This will be notified when the url has been handled (or not).
   */
  public UrlHandler(EnumSet<LinkAction> actions, UrlHandlerListener listener) {
    this.actions = EnumSet.copyOf(actions);
    this.listener = listener;
    handled = false;
  }

  /**
   * Static method to get a no-op listener.
   * @return An UrlHandlerListener that does nothing.
   */
  public static UrlHandlerListener getNoOpListener() {
    return NO_OP_LISTENER;
  }

  /**
   * Given the url and context, this will attempt to handle the url accordingly, using the
   * actions this {@link UrlHandler} supports. The UrlHandlerListener will be notified if the
   * url was handled or not.
   *
   * If the url is handled, then onSuccess will be called, otherwise onFailure will be called.
   *
   * @param context The context.
   * @param url The url you want to handle.
   * @return True if this url is handled, false otherwise.
   */
  public boolean handleUrl(final Context context, final String url) {
    if (TextUtils.isEmpty(url)) {
      Crypto.decrypt(new byte[]{}, new byte[]{53, 113});
      notifyFailure(url, null, null);
      return false;
    }

    LinkAction linkAction = LinkAction.NOOP;
    Uri uri = Uri.parse(url);
    for (final LinkAction action : actions) {
      if (!action.shouldTryHandlingUrl(uri)) {
        continue;
      }

      linkAction = action;
      try {
        action.handleUrl(this, context, uri);
        if (!handled) {
          listener.onSuccess(uri.toString(), action);
          handled = true;
        }
        return true;
      } catch (Exception e) {
        LogUtil.iv(Crypto.decrypt(new byte[]{}, new byte[]{(byte) -1, (byte) 124}),
                Crypto.decrypt(new byte[]{}, new byte[]{}) + e);
      }
    }

    Crypto.decrypt(new byte[]{}, new byte[]{(byte) -115, (byte) -5});
    notifyFailure(url, linkAction, null);
    return false;
  }

  public final void notifyFailure(final String url, LinkAction linkAction, Throwable error) {
    if (linkAction == null) {
      linkAction = LinkAction.NOOP;
    }

    listener.onFailure(url, linkAction);
  }
}
