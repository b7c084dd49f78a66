package com.bytedance.sdk.commonsdk.biz.proguard.metadata;

import com.bytedance.sdk.commonsdk.biz.proguard.gk.i;
import com.bytedance.sdk.commonsdk.biz.proguard.gk.z;
import com.bytedance.sdk.commonsdk.biz.proguard.zj.b;
import com.bytedance.sdk.commonsdk.biz.proguard.zj.d;
import com.bytedance.sdk.commonsdk.biz.proguard.zj.g;
import com.bytedance.sdk.commonsdk.biz.proguard.zj.l;
import com.bytedance.sdk.commonsdk.biz.proguard.zj.n;
import com.bytedance.sdk.commonsdk.biz.proguard.zj.q;
import com.bytedance.sdk.commonsdk.biz.proguard.zj.s;
import com.bytedance.sdk.commonsdk.biz.proguard.zj.u;

import java.util.List;

/**
 * Extension descriptors for the zj message types, each created once in a static initializer.
 */
public final class ProtoExtensions {
   /**
    * Singular int extension on l, with default 0 and number 151.
    */
   public static final i.f<l, Integer> intExtension = i.newSingularGeneratedExtension(
      com.bytedance.sdk.commonsdk.biz.proguard.zj.l.getDefaultInstance(), 0, null, null, 151, z.b.INT32, Integer.class
   );
   /**
    * Number 150 repeats across these repeated b-list extensions. Each one extends a different
    * type, and a number only needs to be unique per extended type.
    */
   public static final i.f<com.bytedance.sdk.commonsdk.biz.proguard.zj.c, List<b>> itemListExtension = i.newRepeatedGeneratedExtension(
      com.bytedance.sdk.commonsdk.biz.proguard.zj.c.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.getDefaultInstance(),
      null,
      150,
      z.b.MESSAGE,
      false,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.class
   );
   public static final i.f<d, List<b>> dListExtension = i.newRepeatedGeneratedExtension(
      d.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.getDefaultInstance(),
      null,
      150,
      z.b.MESSAGE,
      false,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.class
   );
   public static final i.f<com.bytedance.sdk.commonsdk.biz.proguard.zj.i, List<b>> iListExtension = i.newRepeatedGeneratedExtension(
      com.bytedance.sdk.commonsdk.biz.proguard.zj.i.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.getDefaultInstance(),
      null,
      150,
      z.b.MESSAGE,
      false,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.class
   );
   /**
    * The b-list extensions on n use 150, 152 and 153, and nSingleExtension takes 151 on n. A new
    * extension on n needs a number not used here.
    */
   public static final i.f<n, List<b>> nestedListA = i.newRepeatedGeneratedExtension(
      n.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.getDefaultInstance(),
      null,
      150,
      z.b.MESSAGE,
      false,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.class
   );
   public static final i.f<n, List<b>> nestedListB = i.newRepeatedGeneratedExtension(
      n.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.getDefaultInstance(),
      null,
      152,
      z.b.MESSAGE,
      false,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.class
   );
   public static final i.f<n, List<b>> nestedListC = i.newRepeatedGeneratedExtension(
      n.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.getDefaultInstance(),
      null,
      153,
      z.b.MESSAGE,
      false,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.class
   );
   /**
    * Singular message extension whose default is the b_2.c default instance.
    */
   public static final i.f<n, com.bytedance.sdk.commonsdk.biz.proguard.zj.b.b_2.c> nSingleExtension = i.newSingularGeneratedExtension(
      n.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.b_2.c.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.b_2.c.getDefaultInstance(),
      null,
      151,
      z.b.MESSAGE,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.b_2.c.class
   );
   public static final i.f<g, List<b>> gListExtension = i.newRepeatedGeneratedExtension(
      g.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.getDefaultInstance(),
      null,
      150,
      z.b.MESSAGE,
      false,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.class
   );
   public static final i.f<u, List<b>> uListExtension = i.newRepeatedGeneratedExtension(
      u.getDefaultInstance(),
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.getDefaultInstance(),
      null,
      150,
      z.b.MESSAGE,
      false,
      com.bytedance.sdk.commonsdk.biz.proguard.zj.b.class
   );
   public static final i.f<q, List<b>> qListExtension = i.newRepeatedGeneratedExtension(
      q.getDefaultInstance(),
      b.getDefaultInstance(),
      null,
      150,
      z.b.MESSAGE,
      false,
      b.class
   );
   public static final i.f<s, List<b>> sListExtension = i.newRepeatedGeneratedExtension(
      s.getDefaultInstance(),
      b.getDefaultInstance(),
      null,
      150,
      z.b.MESSAGE,
      false,
      b.class
   );

   /**
    * Passes each extension above to registry in declaration order. A field added to this class
    * must also be added here, or registry never receives it.
    */
   public static void registerAllExtensions(com.bytedance.sdk.commonsdk.biz.proguard.gk.g registry) {
      registry.a(intExtension);
      registry.a(itemListExtension);
      registry.a(dListExtension);
      registry.a(iListExtension);
      registry.a(nestedListA);
      registry.a(nestedListB);
      registry.a(nestedListC);
      registry.a(nSingleExtension);
      registry.a(gListExtension);
      registry.a(uListExtension);
      registry.a(qListExtension);
      registry.a(sListExtension);
   }
}
