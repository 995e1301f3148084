/*
 * Empty UrlHandler listener; subclasses override only the callbacks they need.
 */
package com.tornerel.tax.util;

public class UrlHandlerAdapter implements UrlHandler.UrlHandlerListener {
  @Override
  public void onSuccess(String url, LinkAction linkAction) {}

  @Override
  public void onFailure(String url, LinkAction linkAction) {}
}
