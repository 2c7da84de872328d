// Stand-in for the CSJ/Pangle ad SDK's TTDislikeDialogAbstract (not served by any registry): an
// app's own dislike dialog.
package com.bytedance.sdk.openadsdk;

public abstract class TTDislikeDialogAbstract {
}
