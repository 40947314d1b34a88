// Stand-in for the Sina Weibo SDK (not served): error of the sign-in page (the stand-in's sign-in has none).
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
}
