// Stand-in for the WeChat SDK (not served): the content of a WXMediaMessage.
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
