// Stand-in for com.sangcomz.fishbun.adapter.image.impl.GlideAdapter (FishBun library, not served
// by any registry). The stand-in FishBun uses the system picker, which draws its own thumbnails,
// so this adapter has nothing to load.
package com.sangcomz.fishbun.adapter.image.impl;

public class GlideAdapter {
}
