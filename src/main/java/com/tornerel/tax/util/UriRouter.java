/*
 * Static helpers that route URIs and intents to activities, build share and browser intents, read
 * values from DOM nodes, check network state and read advertising id data over a bound service.
 * Launching flows from tryOpenUrl to openUri to handleIntent, which checks resolvability with
 * canHandleIntent and launches through startActivitySafely. When nothing resolves, handleIntent
 * falls back to a URL carried in a string extra and opens it either in TaxBrowserActivity or again
 * through openUri. The DOM lookups all narrow results through matchesAttribute. No state is shared
 * between calls, and queryAdIdInfo must run off the main thread.
 */
package com.tornerel.tax.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tornerel.tax.crypto.Crypto;
import com.tornerel.tax.log.LogUtil;
import com.tornerel.tax.util.url.UrlAction;
import com.tornerel.tax.util.web.TaxWebChromeClient;
import com.tornerel.tax.utils.webview.TaxBrowserActivity;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UriRouter {

    /**
     * Builds an intent with a decrypted action for the URI and dispatches it only if at least one
     * activity resolves it. Otherwise it throws, with the URI placed in the message between two
     * decrypted fragments.
     */
    public static void openUri(Context context, Uri uri) throws IntentNotResolvableException {
        Intent intent = new Intent(
                Crypto.decrypt(new byte[]{}, new byte[]{-21, 118}),
                uri);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(uri);

        // handleIntent runs the same resolution query again, so a successful open queries the
        // package manager twice.
        if (canHandleIntent(context, intent)) {
            handleIntent(context, intent);
        } else {
            throw new IntentNotResolvableException(
                    Crypto.decrypt(new byte[]{}, new byte[]{-113, -73}) + uri
                            + Crypto.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public static boolean tryOpenUrl(Context context, String url) {
        boolean isOpened = false;
        try {
            // Only the success of the parse matters; the URL object is discarded and any parse
            // failure is swallowed.
            new URL(url);
            isOpened = true;
        } catch (Exception e) {
        }

        // Not a plain URL: accept it if some activity can view it.
        if (!isOpened) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Crypto.decrypt(new byte[]{}, new byte[]{92, -78}), uri);
                isOpened = canHandleIntent(context, intent);
            } catch (Exception e) {
            }
        }

        if (isOpened) {
            try {
                // Any failure here, including IntentNotResolvableException, turns the result back
                // to false, so callers never see an exception.
                openUri(context, Uri.parse(url));
            } catch (Exception e) {
                isOpened = false;
            }
        }
        return isOpened;
    }

    public static void dispatchUrl(final Context context, String url) {
        EnumSet.of(LinkAction.NOOP);
        // init runs before DEFAULT_ACTIONS is read, and EnumSet.copyOf gives this handler its own
        // set, so the shared default set is never touched.
        UrlHandler.init();
        EnumSet actions = EnumSet.copyOf(UrlHandler.DEFAULT_ACTIONS);
        UrlHandler urlHandler = new UrlHandler(
                actions, new UrlHandlerAdapter());
        urlHandler.handleUrl(context, url);
    }

    /**
     * Fire-and-forget launch: the catch takes every Throwable, so a missing activity, a security
     * error or a failed null check inside the try all end silently.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Preconditions.NoThrow.checkNotNull(context);
        Preconditions.NoThrow.checkNotNull(intent);

        // Any failure while starting the activity is ignored.
        try {
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(intent);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws; addFlags ORs bits, so callers that already set it lose
            // nothing.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * Launches the intent when it resolves; otherwise it looks for a fallback URL in a string
     * extra. Without a fallback, a scheme equal to a decrypted constant throws, and any other
     * scheme opens a URI built from a decrypted prefix plus the target package. With a fallback,
     * one of two matching schemes sends it to the in-app browser and anything else goes back
     * through openUri.
     */
    public static void handleIntent(Context context,
                                    Intent targetIntent) throws IntentNotResolvableException {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(targetIntent);

        if (canHandleIntent(context, targetIntent)) {
            Crypto.decrypt(new byte[]{}, new byte[]{});
            Objects.toString(targetIntent);
            if (!(context instanceof Activity)) {
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivitySafely(context, targetIntent);
        } else {
            String fallbackUrl = targetIntent.getStringExtra(Crypto.decrypt(new byte[]{}, new byte[]{-74, -2}));

            if (TextUtils.isEmpty(fallbackUrl)) {
                if (Crypto.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(
                        targetIntent.getScheme())) {
                    throw new IntentNotResolvableException(
                            Crypto.decrypt(new byte[]{}, new byte[]{})
                                    + targetIntent.toString());
                } else {
                    Preconditions.checkNotNull(targetIntent);
                    // openUri may throw IntentNotResolvableException, which reaches the caller; a
                    // null package is concatenated as the text "null".
                    openUri(context,
                            Uri.parse(Crypto.decrypt(new byte[]{}, new byte[]{})
                                    + targetIntent.getPackage()));
                }
            } else {
                Uri fallbackUri = Uri.parse(fallbackUrl);
                String scheme = fallbackUri.getScheme();

                // equalsIgnoreCase returns false for a null scheme, so a fallback URL with no
                // scheme takes the openUri branch.
                if (Crypto.decrypt(new byte[]{}, new byte[]{-85, -53}).equalsIgnoreCase(scheme)
                        || Crypto.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(scheme)) {
                    openInBrowserActivity(context, fallbackUri, null);
                } else {
                    openUri(context, fallbackUri);
                }
            }
        }
    }

    /**
     * Resolution means queryIntentActivities with no flags returns a non-empty list. A null
     * context raises a NullPointerException here, which is reported as "cannot handle" instead of
     * propagating.
     */
    public static boolean canHandleIntent(Context context,
                                          Intent targetIntent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager
                    .queryIntentActivities(targetIntent, 0);
            return !resolveInfos.isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Launches without checking resolvability, so a failed launch is swallowed by
     * startActivitySafely even though the signature declares IntentNotResolvableException. Passing
     * a null package clears any package restriction on the intent.
     */
    public static void openViewUri(Context context, Uri uri,
                                   String desiredPackage) throws IntentNotResolvableException {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(uri);

        Intent intent = new Intent(Crypto.decrypt(new byte[]{}, new byte[]{}), uri);
        intent.setPackage(desiredPackage);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivitySafely(context, intent);
    }

    /**
     * Opens the URI in TaxBrowserActivity through an explicit intent, so no resolution check is
     * needed. The URI string goes under one decrypted key and the title under another.
     */
    public static void openInBrowserActivity(Context context, Uri uri, String title) throws IntentNotResolvableException {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(uri);

        LogUtil.d(Crypto.decrypt(new byte[]{}, new byte[]{-83, 124}), Crypto.decrypt(new byte[]{}, new byte[]{-85, -56}) + uri);

        Bundle extras = new Bundle();
        extras.putString(
                Crypto.decrypt(new byte[]{}, new byte[]{}), uri.toString());
        // A null or empty title leaves that extra out entirely, so the receiver must allow it to
        // be absent.
        if (!TextUtils.isEmpty(title)) {
            extras.putString(
                    Crypto.decrypt(new byte[]{}, new byte[]{-34, 120}), title);
        }
        Intent intent = new Intent(context, TaxBrowserActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(extras);
        Crypto.decrypt(new byte[]{}, new byte[]{});
        Objects.toString(uri);
        Crypto.decrypt(new byte[]{}, new byte[]{-125, -99});
        startActivitySafely(context, intent);
    }

    /**
     * Returns false when the system service lookup throws (Errors are caught too) and when there
     * is no active network. It returns true only when an active network reports that it is
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = null;
        try {
            networkInfo = ((ConnectivityManager) context
                    .getSystemService(Crypto.decrypt(new byte[]{}, new byte[]{-102, 4}))).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Turns a share-style URI into a share intent. UrlAction must accept the URI, and both query
     * parameters must be non-empty. The first format string combines the two parameters, the
     * second combines the custom text with that result, and the final text is stored under two
     * extras.
     */
    public static Intent buildShareIntent(Uri uri) throws Exception {
        if (!UrlAction.HANDLE_SHARE_TWEET.shouldTryHandlingUrl(uri)) {
            throw new Exception(
                    Crypto.decrypt(new byte[]{}, new byte[]{-4, -1}));
        }

        String customText;
        String url;

        try {
            // getQueryParameter throws UnsupportedOperationException for opaque URIs such as
            // "mailto:x", which is rethrown as a plain Exception.
            customText = uri.getQueryParameter(
                    Crypto.decrypt(new byte[]{}, new byte[]{40, 64}));
            url = uri.getQueryParameter(Crypto.decrypt(new byte[]{}, new byte[]{103, -43}));

        } catch (UnsupportedOperationException e) {
            LogUtil.d(Crypto.decrypt(new byte[]{}, new byte[]{}),
                    Crypto.decrypt(new byte[]{}, new byte[]{32, 112}) + uri);
            throw new Exception(
                    Crypto.decrypt(new byte[]{}, new byte[]{}));
        }

        // TextUtils.isEmpty rejects both an absent parameter and an empty one.
        if (TextUtils.isEmpty(customText)) {
            throw new Exception(
                    Crypto.decrypt(new byte[]{}, new byte[]{}));
        }

        if (TextUtils.isEmpty(url)) {
            throw new Exception(
                    Crypto.decrypt(new byte[]{}, new byte[]{-30, 57}));
        }

        String tweetText = String.format(
                Crypto.decrypt(new byte[]{}, new byte[]{}), customText, url);
        String tumbrl = String.format(
                Crypto.decrypt(new byte[]{}, new byte[]{}), customText, tweetText);

        Intent intent = new Intent(Crypto.decrypt(new byte[]{}, new byte[]{-31, 37}));
        intent.setType(Crypto.decrypt(new byte[]{}, new byte[]{}));
        intent.putExtra(
                Crypto.decrypt(new byte[]{}, new byte[]{}), tumbrl);
        intent.putExtra(
                Crypto.decrypt(new byte[]{}, new byte[]{}), tumbrl);

        return intent;
    }

    /**
     * Unwraps a browser-redirect URI. UrlAction must accept it, the host must equal a decrypted
     * constant, and the target URL query parameter must be present.
     */
    public static Intent buildBrowserIntent(Uri uri) throws Exception {
        Preconditions.checkNotNull(uri);

        if (!UrlAction.OPEN_NATIVE_BROWSER.shouldTryHandlingUrl(uri)) {
            throw new Exception(
                    Crypto.decrypt(new byte[]{}, new byte[]{}));
        }

        if (!Crypto.decrypt(new byte[]{}, new byte[]{}).equals(uri.getHost())) {
            throw new Exception(
                    Crypto.decrypt(new byte[]{}, new byte[]{}));
        }

        String url;
        try {
            url = uri.getQueryParameter(
                    Crypto.decrypt(new byte[]{}, new byte[]{39, 91}));
        } catch (UnsupportedOperationException e) {
            LogUtil.d(Crypto.decrypt(new byte[]{}, new byte[]{}),
                    Crypto.decrypt(new byte[]{}, new byte[]{60, 107}) + uri);
            throw new Exception(
                    Crypto.decrypt(new byte[]{}, new byte[]{}));
        }

        // Only absence is rejected: a present but empty parameter passes and becomes an empty Uri
        // in the intent.
        if (url == null) {
            throw new Exception(
                    Crypto.decrypt(new byte[]{}, new byte[]{}));
        }

        Uri browserUri = Uri.parse(url);
        return new Intent(Crypto.decrypt(new byte[]{}, new byte[]{}), browserUri);
    }

    /**
     * A null attribute name or a null value list means "no filter" and matches any node. Otherwise
     * the node must carry the attribute and its value must exactly equal a list entry;
     * List.contains uses equals, so the match is case-sensitive.
     */
    public static boolean matchesAttribute(Node node, String attributeName,
                                           List<String> possibleValues) {
        if (attributeName == null || possibleValues == null) {
            return true;
        }

        // DOM returns null attributes for non-element nodes such as text, so those never match a
        // real filter.
        NamedNodeMap attributes = node.getAttributes();
        if (attributes != null) {
            Node attributeNode = attributes.getNamedItem(attributeName);
            return attributeNode != null
                    && possibleValues.contains(attributeNode.getNodeValue());
        }

        return false;
    }

    public static Node findFirstChild(Node node, String elementName) {
        return findFirstChildByAttr(node, elementName, null, null);
    }

    /**
     * Returns null on null input or when there is no match; otherwise it returns the first match
     * in document order.
     */
    public static Node findFirstChildByAttr(Node node, String elementName,
                                            String attributeName, List<String> possibleAttrValues) {
        if (node == null || elementName == null) {
            return null;
        }

        List<Node> nodes = findChildrenByAttr(node, elementName, attributeName, possibleAttrValues);

        return (nodes == null) || nodes.isEmpty() ? null : nodes.get(0);
    }

    public static List<Node> findChildren(Node node, String elementName) {
        return findChildrenByAttr(node, elementName, null, null);
    }

    /**
     * Looks only at direct children, not deeper descendants, comparing names exactly; text
     * children report "#text". It returns an empty list, not null, when nothing matches.
     */
    public static List<Node> findChildrenByAttr(Node node, String elementName,
                                                String attributeName, List<String> possibleAttrValues) {
        if (node == null || elementName == null) {
            return null;
        }

        ArrayList<Node> children = new ArrayList<>();

        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); ++i) {
            Node child = childNodes.item(i);
            if (child.getNodeName().equals(elementName)
                    && matchesAttribute(child, attributeName, possibleAttrValues)) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * getElementsByTagName searches all descendants in document order. Since the attribute check
     * is passed nulls it always succeeds, so the result is the trimmed text of the first element
     * whose first child has a value.
     */
    public static String findTagText(Document doc, String tagName) {
        if (doc != null) {
            NodeList nodeList = doc.getElementsByTagName(tagName);
            if (nodeList != null) {
                for (int i = 0; i < nodeList.getLength(); ++i) {
                    Node node = nodeList.item(i);
                    if (node != null && matchesAttribute(node, null, null)) {
                        String result = com.tornerel.tax.util.UriRouter.getTextContent(node);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A missing attribute gives parseInt a null, which throws NumberFormatException, so it yields
     * null like bad text. For example "42" gives 42, but " 42" gives null because parseInt does
     * not trim.
     */
    public static Integer getIntAttribute(Node node, String attributeName) {
        if (node != null) {
            try {
                return Integer.parseInt(com.tornerel.tax.util.UriRouter.getAttribute(node, attributeName));
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    public static String getAttribute(Node node, String attributeName) {
        if (node != null) {
            // Assumes an element node; getAttributes on a non-element returns null.
            Node attribute = node.getAttributes().getNamedItem(attributeName);
            if (attribute != null) {
                return attribute.getNodeValue();
            }
        }
        return null;
    }

    /**
     * Reads only the first child's value. For <a> hi <b/>x</a> it returns "hi", and when the first
     * child is an element (whose node value is null) it returns null.
     */
    public static String getTextContent(Node node) {
        if (node != null && node.getFirstChild() != null
                && node.getFirstChild().getNodeValue() != null) {
            return node.getFirstChild().getNodeValue().trim();
        }
        return null;
    }

    /**
     * The cast truncates toward zero: 10dp at density 2.625 is 26.25, which becomes 26px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources()
                .getDisplayMetrics().density);
    }

    public static void applyWebChromeClient(final WebView webView) {
        webView.setWebChromeClient(new TaxWebChromeClient());
    }

    // Binds to the advertising id service; must not be called on the main thread.
    public static com.tornerel.tax.util.advertising.AdvertisingInfo queryAdIdInfo(Context context) throws Exception {
        // A thread with no looper gets null from myLooper, which differs from the main looper, so
        // plain worker threads pass this check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(
                    Crypto.decrypt(new byte[]{}, new byte[]{}),
                    new Throwable());
        }

        try {
            // getPackageInfo throws when the package is not installed; that exception reaches the
            // caller before any binding is attempted.
            context.getPackageManager().getPackageInfo(Crypto.decrypt(new byte[]{}, new byte[]{-54, 100}), 0);
        } catch (Exception e) {
            throw e;
        }

        com.tornerel.tax.util.advertising.AdvertisingConnection connection = new com.tornerel.tax.util.advertising.AdvertisingConnection();
        Intent i = new Intent(Crypto.decrypt(new byte[]{}, new byte[]{}));
        i.setPackage(Crypto.decrypt(new byte[]{}, new byte[]{}));
        // bindService returning false means no binding was made, so there is nothing to unbind,
        // which is why this check sits outside the try.
        if (!context.bindService(i, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException(
                    Crypto.decrypt(new byte[]{}, new byte[]{-97, -68}));
        }

        try {
            // The binder is read from the connection and wrapped to request the id and the
            // limit-tracking flag, which together form the result.
            IBinder binder = connection.getBinder();
            com.tornerel.tax.util.advertising.AdvertisingInterface service = new com.tornerel.tax.util.advertising.AdvertisingInterface(binder);
            String id = service.getId();
            boolean isLAT = service.isLimitAdTrackingEnabled(true);
            return new com.tornerel.tax.util.advertising.AdvertisingInfo(id, isLAT);
        } catch (Exception exception) {
            throw exception;
        } finally {
            // Unbinding in finally releases the service whether the query succeeded or threw.
            context.unbindService(connection);
        }
    }

}
