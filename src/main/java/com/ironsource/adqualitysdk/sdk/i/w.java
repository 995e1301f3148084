package com.ironsource.adqualitysdk.sdk.i;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Abstract tracker which assists in tracking clients which embed a web view.
 *
 * @param <T> The wrapped object type.
 */
public abstract class w<T> extends x {
  private ii ﻐ;
  /**
   * Sessions are kept per tracked object only when per-object mode is on; weak keys let a session
   * go once its object is no longer referenced.
   */
  private Map<T, ac> ﾒ = new WeakHashMap<>();
  /**
   * Single shared session used when per-object mode is off.
   */
  private ac ﾇ;
  w<T>.b ﻛ = new b();

  @Override
  public final void ｋ(final JSONObject data, final Object webView, final Object obj) {
    super.ﻛ(data, (WebView) webView, (T) obj);
  }

  public w(final ii viewFinder) {
    this.ﻐ = viewFinder;
  }

  final void ﻐ(final ii viewFinder) {
    this.ﻐ = viewFinder;
  }

  final void ﻐ(final w<T>.b options) {
    this.ﻛ = options;
  }

  void ﻛ(final T obj, final String tag) {
    ﻛ(new JSONObject(), obj, tag);
  }

  /**
   * Order matters: the session is created and configured before any web view search, so the later
   * attach and tag steps always find a session for this object.
   */
  final void ﻛ(final JSONObject data, final T obj, final String tag) {
    // The flag reaches the session only when a session name is also set; an empty or null name
    // turns it off.
    final boolean session = ﻛ.ﾒ && !TextUtils.isEmpty(ﻛ.ﻛ);
    ac adSession2 = ﻛ.ﻏ ? ﾒ.get(obj) : ﾇ;
    if (adSession2 == null) {
      adSession2 = ｋ();
      if (ﻛ.ﻏ) {
        ﾒ.put(obj, adSession2);
      } else {
        ﾇ = adSession2;
      }
      // The hierarchy search is handed over once, when the session is first made; reused sessions
      // keep the one they got.
      adSession2.ﾒ(ﻐ());
    }
    adSession2.ﾒ();
    adSession2.ﾇ(ﻛ.ﻛ, ﻛ.ﾇ, session, ﻛ.ﱟ, ﻛ.ﺙ);
    adSession2.ﾇ(tag);

    if (!ﻛ.ﮐ) {
      super.ｋ(data, null, obj);
      return;
    }

    final ArrayList<WebView> webViews = new ArrayList<>();
    // Subclass search results and the view finder's results are merged below; with no view finder
    // only the subclass results count.
    ﾇ(obj, webViews);
    final List foundViews = ﻐ != null ? ﻐ.ﻛ(obj) : new ArrayList<>();
    final List mergedWithWhitelist = jo.ﾒ(webViews, foundViews);

    // Watch the tracked view for layout changes when nothing was found yet or when asked to.
    if (mergedWithWhitelist.isEmpty() || ﻛ.ﱡ) {
      final View v = ﻐ(obj);
      if (v != null) {
        v.addOnLayoutChangeListener(new w$3(this, obj));
      }

      // With nothing found, tracking proceeds without a web view and the layout listener is the
      // only way to pick one up later.
      if (mergedWithWhitelist.isEmpty()) {
        super.ｋ(data, null, obj);
        return;
      }
    }

    // Synchronous path attaches and passes the first merged view; the async path posts the same
    // work to the main thread.
    if (!ﻛ.ﮉ) {
      ﾒ(obj, mergedWithWhitelist);
      super.ｋ(data, (WebView) mergedWithWhitelist.get(0), obj);
    } else {
      p.ﾒ().post(new w$5(this, obj, mergedWithWhitelist, data));
    }
  }

  /**
   * Assumes a session already exists for this object; calling it before the tracking method above
   * throws on a null session.
   */
  void ﻛ(final T obj) {
    final JSONObject data = new JSONObject();
    final ac session = ﻛ.ﻏ ? ﾒ.get(obj) : ﾇ;
    ﾒ(data, session.ｋ(), obj);
  }

  /**
   * Attach the provided web views to the session
   *
   * @param obj The currently tracked object
   * @param webViews The web views to attach to the current session
   */
  private void ﾒ(final T obj, final List<WebView> webViews) {
    // Precondition: webViews is non-empty and a session exists, both ensured by the caller above.
    final ac session = ﻛ.ﻏ ? ﾒ.get(obj) : ﾇ;
    session.ﻐ(webViews);

    if (ﻛ.ｋ) {
      final ac s = ﻛ.ﻏ ? ﾒ.get(obj) : ﾇ;
      // Tag is the hex of the first view's hash code, e.g. 255 becomes "ff".
      s.ﾇ(Integer.toHexString(webViews.get(0).hashCode()));
    }
  }

  @Override
  protected final String ﾒ(final Object obj) {
    final ac session = ﻛ.ﻏ ? ﾒ.get(obj) : ﾇ;
    return session.ﾒ(obj);
  }

  /**
   * Find the web views available beneath the provided object.
   * Found views to be added to the provided list argument
   *
   * @param obj  The object above the web views.
   * @param views The list to store the found views into.
   */
  abstract void ﾇ(final T obj, final List<WebView> views);

  /**
   * Create a new session
   *
   * @return The newly created session.
   */
  abstract ac ｋ();

  /**
   * Create the web view search that is handed to a new session
   *
   * @return Generated hierarchy search.
   */
  abstract s<WebView, T> ﻐ();

  /**
   * Find the view to which we will attach an OnLayoutChangeListener
   *
   * @param obj The raw client object.
   * @return The view, or null
   */
  abstract View ﻐ(final T obj);



  /**
   * Fluent options for the tracker; each setter returns this so calls can be chained.
   */
  public class b {
    private boolean ﾒ;
    private boolean ﱟ;
    boolean ﱡ;
    private boolean ﮉ;
    private boolean ﮐ;
    private boolean ﻏ;
    private boolean ﺙ;
    private boolean ｋ;
    private String ﻛ;
    private List<String> ﾇ;
    protected List<String> ﻐ = new ArrayList<>();

    /**
     * Attach found web views later on the main thread instead of right away.
     */
    public final w<T>.b ﮐ(final boolean async) {
      this.ﮉ = async;
      return this;
    }

    /**
     * Flag passed to the session; only set when a session name is given as well.
     */
    public final w<T>.b ｋ(final boolean sessionEnabled) {
      this.ﾒ = sessionEnabled;
      return this;
    }

    public final w<T>.b ﻐ(final boolean allowLayout) {
      this.ﱟ = allowLayout;
      return this;
    }

    public final w<T>.b ﱡ(final boolean logEvents) {
      this.ﺙ = logEvents;
      return this;
    }

    /**
     * Create or re-use sessions per tracked object.
     *
     * @param perView True to keep a session per object
     * @return This.
     */
    public final w<T>.b ﱟ(final boolean perView) {
      this.ﻏ = perView;
      return this;
    }

    /**
     * Set the name passed to the session
     *
     * @param sessionName The session name
     * @return This.
     */
    public final w<T>.b ﾇ(final String sessionName) {
      this.ﻛ = sessionName;
      return this;
    }

    /**
     * Tag the session with the hash of the first attached web view.
     */
    public final w<T>.b ﾇ(final boolean tagViews) {
      this.ｋ = tagViews;
      return this;
    }

    /**
     * Replace the list only when a non-null one is given.
     */
    public final w<T>.b ﾒ(final List<String> patterns) {
      if (patterns != null) {
        this.ﻐ = patterns;
      }
      return this;
    }

    /**
     * Look for web views under the tracked object.
     */
    public final w<T>.b ﻛ(final boolean useWebViews) {
      this.ﮐ = useWebViews;
      return this;
    }

    /**
     * Always listen for layout changes, even when web views were found.
     */
    public final w<T>.b ﾒ(final boolean listenLayout) {
      this.ﱡ = listenLayout;
      return this;
    }

    public final w<T>.b ﾇ(final List<String> whitelist) {
      this.ﾇ = whitelist;
      return this;
    }
  }
}
