/*
 * Declares twelve protobuf extensions on Kotlin metadata message types, plus a method that adds
 * all of them to an extension registry. The targets are package, class, constructor, function,
 * property, enum entry, value parameter, type and type parameter. Each extension is a static
 * constant built once when the class loads. These fields are read as typed extensions only when a
 * message is parsed with a registry that registerAllExtensions has filled.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.metadata;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import java.util.List;

public final class ProtoExtensions {
   /**
    * Singular INT32 extension of Package at field number 151, with default 0. The two nulls stand
    * for the message prototype and the enum map, which a plain integer does not need.
    */
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, Integer> intExtension = GeneratedMessageLite.newSingularGeneratedExtension(
      ProtoBuf.Package.getDefaultInstance(), 0, null, null, 151, WireFormat.FieldType.INT32, Integer.class
   );
   /**
    * Repeated Annotation messages on Class at field 150. The false flag leaves the list unpacked,
    * since packing applies only to scalar types. Each entry is parsed using the Annotation default
    * instance as its prototype.
    */
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>> itemListExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.Class.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      150,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   /**
    * Constructor, Function and the later types reuse field 150. Extension numbers are scoped to
    * the message they extend, so the same number on different containing types does not clash.
    */
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>> dListExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.Constructor.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      150,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>> iListExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.Function.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      150,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   /**
    * Property carries three repeated annotation lists at the distinct numbers 150, 152 and 153,
    * plus a singular value at 151. Extensions of the same message must each have their own field
    * number.
    */
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> nestedListA = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.Property.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      150,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> nestedListB = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.Property.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      152,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> nestedListC = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.Property.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      153,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   /**
    * Singular message extension of Property that holds one Annotation.Argument.Value. When the
    * field is absent, reading it yields the Value default instance passed here as the default.
    */
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value> nSingleExtension = GeneratedMessageLite.newSingularGeneratedExtension(
      ProtoBuf.Property.getDefaultInstance(),
      ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
      ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
      null,
      151,
      WireFormat.FieldType.MESSAGE,
      ProtoBuf.Annotation.Argument.Value.class
   );
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.EnumEntry, List<ProtoBuf.Annotation>> gListExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.EnumEntry.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      150,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>> uListExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.ValueParameter.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      150,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   /**
    * Type and TypeParameter follow the same layout, each with one repeated Annotation list at
    * field 150.
    */
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>> qListExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.Type.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      150,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );
   public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>> sListExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(
      ProtoBuf.TypeParameter.getDefaultInstance(),
      ProtoBuf.Annotation.getDefaultInstance(),
      null,
      150,
      WireFormat.FieldType.MESSAGE,
      false,
      ProtoBuf.Annotation.class
   );

   /**
    * Adds each declared extension to the registry; this must run before parsing. The parser looks
    * extensions up by containing type and field number, so field 152 on a Property resolves to
    * nestedListB only after this call. Leaving out one add leaves that extension unread while the
    * others still work.
    */
   public static void registerAllExtensions(kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite registry) {
      registry.add(intExtension);
      registry.add(itemListExtension);
      registry.add(dListExtension);
      registry.add(iListExtension);
      registry.add(nestedListA);
      registry.add(nestedListB);
      registry.add(nestedListC);
      registry.add(nSingleExtension);
      registry.add(gListExtension);
      registry.add(uListExtension);
      registry.add(qListExtension);
      registry.add(sListExtension);
   }
}
