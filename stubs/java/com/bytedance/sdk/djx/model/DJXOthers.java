// Stand-in for the DJX short-drama SDK's com.bytedance.sdk.djx.model.DJXOthers (not served): extra data passed with a success; the stand-in has none.
package com.bytedance.sdk.djx.model;

public class DJXOthers {
}
