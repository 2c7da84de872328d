// Stand-in for the CSJ/Pangle ad SDK's DislikeInfo (not served by any registry): the reasons an ad
// offers for disliking it.
package com.bytedance.sdk.openadsdk;

public interface DislikeInfo {
}
