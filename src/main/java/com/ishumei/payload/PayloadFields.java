/*
 * Holds one flat record of values, each tied by a @FieldKey annotation to a short key that is the
 * letter a followed by the number in the field's Java name, so fieldA1 carries key a1. A caller
 * makes an empty instance with the no-argument constructor, then fills it through one setter per
 * field. The class never reads a field back and declares no getters, so any use of the stored
 * values happens outside it. The setters are independent of each other: they can run in any order
 * and any number of times, and the last call for a field wins.
 */
package com.ishumei.payload;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every field uses a reference type: Integer and Long rather than int and long, plus collections
 * and Object. A value that was never set therefore stays null and can be told apart from an
 * explicit zero or an empty collection. Field declaration order does not follow the key numbers,
 * and the keys skip numbers, for example a21 through a23.
 */
public class PayloadFields {
    /**
     * Each key string appears on exactly one field and matches that field's number. Keep both true
     * when adding a field, because the annotation carries only the key and not the Java name.
     */
    @FieldKey(key = "a1")
    private String fieldA1;
    @FieldKey(key = "a2")
    private String fieldA2;
    @FieldKey(key = "a3")
    private String fieldA3;
    @FieldKey(key = "a4")
    private String fieldA4;
    @FieldKey(key = "a5")
    private String fieldA5;
    @FieldKey(key = "a6")
    private String fieldA6;
    @FieldKey(key = "a7")
    private String fieldA7;
    @FieldKey(key = "a8")
    private String fieldA8;
    /**
     * This key sits out of numeric order, right after a8. Anything that walks the fields in
     * declaration order sees a32 before a9.
     */
    @FieldKey(key = "a32")
    private Integer fieldA32;
    @FieldKey(key = "a36")
    private String fieldA36;
    @FieldKey(key = "a39")
    private String fieldA39;
    @FieldKey(key = "a41")
    private String fieldA41;
    @FieldKey(key = "a42")
    private String fieldA42;
    @FieldKey(key = "a48")
    private Long fieldA48;
    @FieldKey(key = "a98")
    private String fieldA98;
    @FieldKey(key = "a19")
    private String fieldA19;
    /**
     * a9 is declared after a19 rather than next to a8, which shows again that position in the
     * class says nothing about key order.
     */
    @FieldKey(key = "a9")
    private Long fieldA9;
    @FieldKey(key = "a10")
    private String fieldA10;
    @FieldKey(key = "a11")
    private String fieldA11;
    @FieldKey(key = "a12")
    private Integer fieldA12;
    @FieldKey(key = "a13")
    private String fieldA13;
    @FieldKey(key = "a14")
    private String fieldA14;
    @FieldKey(key = "a15")
    private String fieldA15;
    /**
     * List-typed fields hold whatever list the setter was given, so the caller still shares that
     * list after the call.
     */
    @FieldKey(key = "a17")
    private List<String> fieldA17;
    /**
     * String-to-String maps, such as this one and a46, a50, a66 and a67, have typed values. Maps
     * declared with Object values, such as a53, accept anything.
     */
    @FieldKey(key = "a18")
    private Map<String, String> fieldA18;
    @FieldKey(key = "a20")
    private String fieldA20;
    @FieldKey(key = "a24")
    private String fieldA24;
    @FieldKey(key = "a25")
    private String fieldA25;
    @FieldKey(key = "a26")
    private String fieldA26;
    @FieldKey(key = "a29")
    private String fieldA29;
    @FieldKey(key = "a30")
    private String fieldA30;
    @FieldKey(key = "a31")
    private String fieldA31;
    @FieldKey(key = "a33")
    private String fieldA33;
    @FieldKey(key = "a35")
    private String fieldA35;
    @FieldKey(key = "a37")
    private Integer fieldA37;
    @FieldKey(key = "a38")
    private String fieldA38;
    @FieldKey(key = "a40")
    private Long fieldA40;
    @FieldKey(key = "a44")
    private String fieldA44;
    @FieldKey(key = "a45")
    private String fieldA45;
    @FieldKey(key = "a46")
    private Map<String, String> fieldA46;
    @FieldKey(key = "a47")
    private List<String> fieldA47;
    @FieldKey(key = "a49")
    private String fieldA49;
    @FieldKey(key = "a50")
    private Map<String, String> fieldA50;
    @FieldKey(key = "a51")
    private List<String> fieldA51;
    @FieldKey(key = "a34")
    private Integer fieldA34;
    /**
     * Values in this map may be of any type, including nested maps or lists. Nothing in this class
     * checks or converts them.
     */
    @FieldKey(key = "a53")
    private Map<String, Object> fieldA53;
    @FieldKey(key = "a54")
    private String fieldA54;
    @FieldKey(key = "a60")
    private String fieldA60;
    @FieldKey(key = "a68")
    private List<String> fieldA68;
    @FieldKey(key = "a74")
    private Integer fieldA74;
    @FieldKey(key = "a77")
    private Map<String, Object> fieldA77;
    /**
     * A set of Object, so members of mixed types are allowed here. Membership follows each
     * member's own equals and hashCode.
     */
    @FieldKey(key = "a78")
    private Set<Object> fieldA78;
    @FieldKey(key = "a108")
    private String fieldA108;
    @FieldKey(key = "a110")
    private String fieldA110;
    @FieldKey(key = "a111")
    private String fieldA111;
    @FieldKey(key = "a109")
    private String fieldA109;
    /**
     * The only field typed as plain Object. Its setter accepts any reference or null with no type
     * check.
     */
    @FieldKey(key = "a16")
    private Object fieldA16;
    @FieldKey(key = "a43")
    private String fieldA43;
    @FieldKey(key = "a55")
    private String fieldA55;
    @FieldKey(key = "a56")
    private String fieldA56;
    @FieldKey(key = "a57")
    private Integer fieldA57;
    @FieldKey(key = "a58")
    private String fieldA58;
    @FieldKey(key = "a59")
    private String fieldA59;
    @FieldKey(key = "a61")
    private List<String> fieldA61;
    @FieldKey(key = "a62")
    private String fieldA62;
    @FieldKey(key = "a63")
    private List<String> fieldA63;
    @FieldKey(key = "a64")
    private Map<String, Object> fieldA64;
    @FieldKey(key = "a65")
    private Long fieldA65;
    @FieldKey(key = "a66")
    private Map<String, String> fieldA66;
    @FieldKey(key = "a67")
    private Map<String, String> fieldA67;
    @FieldKey(key = "a69")
    private Long fieldA69;
    @FieldKey(key = "a70")
    private Long fieldA70;
    /**
     * The only map whose values are Integer. Null values are possible if the map implementation
     * allows them.
     */
    @FieldKey(key = "a72")
    private Map<String, Integer> fieldA72;
    @FieldKey(key = "a73")
    private Integer fieldA73;
    @FieldKey(key = "a75")
    private Integer fieldA75;
    @FieldKey(key = "a76")
    private String fieldA76;
    @FieldKey(key = "a71")
    private Long fieldA71;
    @FieldKey(key = "a79")
    private String fieldA79;
    @FieldKey(key = "a80")
    private String fieldA80;
    @FieldKey(key = "a81")
    private String fieldA81;
    @FieldKey(key = "a82")
    private String fieldA82;
    @FieldKey(key = "a83")
    private String fieldA83;
    @FieldKey(key = "a84")
    private String fieldA84;
    /**
     * A String set, unlike a78, which holds Object members.
     */
    @FieldKey(key = "a85")
    private Set<String> fieldA85;
    @FieldKey(key = "a86")
    private String fieldA86;
    @FieldKey(key = "a88")
    private String fieldA88;
    /**
     * The last declared field. Its setter is also the last method in the class.
     */
    @FieldKey(key = "a97")
    private String fieldA97;

    /**
     * Sets no defaults, so every field starts as null until its setter is called.
     */
    public PayloadFields() {
    }

    /**
     * Each setter assigns its argument unchanged. Passing null clears a field that was set before,
     * and there is no validation of range or format.
     */
    public void setFieldA12(Integer fieldA12) {
        this.fieldA12 = fieldA12;
    }

    /**
     * Long and Integer setters take boxed values. A primitive argument is autoboxed, while a null
     * argument is stored as null rather than turned into zero.
     */
    public void setFieldA9(Long fieldA9) {
        this.fieldA9 = fieldA9;
    }

    /**
     * Accepts any object, so the type of what ends up in this field is decided entirely by the
     * caller.
     */
    public void setFieldA16(Object fieldA16) {
        this.fieldA16 = fieldA16;
    }

    public void setFieldA88(String fieldA88) {
        this.fieldA88 = fieldA88;
    }

    /**
     * Keeps the caller's list reference instead of copying it. If the caller adds or removes items
     * after this call, the field sees those changes too.
     */
    public void setFieldA17(List<String> fieldA17) {
        this.fieldA17 = fieldA17;
    }

    public void setFieldA18(Map<String, String> fieldA18) {
        this.fieldA18 = fieldA18;
    }

    /**
     * Like the other collection setters, this stores the given set itself, so later changes to it
     * stay visible through the field.
     */
    public void setFieldA85(Set<String> fieldA85) {
        this.fieldA85 = fieldA85;
    }

    public void setFieldA32(Integer fieldA32) {
        this.fieldA32 = fieldA32;
    }

    public void setFieldA40(Long fieldA40) {
        this.fieldA40 = fieldA40;
    }

    public void setFieldA86(String fieldA86) {
        this.fieldA86 = fieldA86;
    }

    public void setFieldA47(List<String> fieldA47) {
        this.fieldA47 = fieldA47;
    }

    public void setFieldA46(Map<String, String> fieldA46) {
        this.fieldA46 = fieldA46;
    }

    /**
     * Stores a set whose members can be of different types. Two members equal under their own
     * equals method count as one member.
     */
    public void setFieldA78(Set<Object> fieldA78) {
        this.fieldA78 = fieldA78;
    }

    public void setFieldA34(Integer fieldA34) {
        this.fieldA34 = fieldA34;
    }

    public void setFieldA48(Long fieldA48) {
        this.fieldA48 = fieldA48;
    }

    public void setFieldA84(String fieldA84) {
        this.fieldA84 = fieldA84;
    }

    public void setFieldA51(List<String> fieldA51) {
        this.fieldA51 = fieldA51;
    }

    public void setFieldA50(Map<String, String> fieldA50) {
        this.fieldA50 = fieldA50;
    }

    public void setFieldA37(Integer fieldA37) {
        this.fieldA37 = fieldA37;
    }

    public void setFieldA65(Long fieldA65) {
        this.fieldA65 = fieldA65;
    }

    public void setFieldA83(String fieldA83) {
        this.fieldA83 = fieldA83;
    }

    public void setFieldA61(List<String> fieldA61) {
        this.fieldA61 = fieldA61;
    }

    /**
     * The map is stored by reference. Values inside it may themselves be mutable collections that
     * the caller can still change.
     */
    public void setFieldA53(Map<String, Object> fieldA53) {
        this.fieldA53 = fieldA53;
    }

    public void setFieldA57(Integer fieldA57) {
        this.fieldA57 = fieldA57;
    }

    public void setFieldA69(Long fieldA69) {
        this.fieldA69 = fieldA69;
    }

    public void setFieldA82(String fieldA82) {
        this.fieldA82 = fieldA82;
    }

    public void setFieldA63(List<String> fieldA63) {
        this.fieldA63 = fieldA63;
    }

    public void setFieldA64(Map<String, Object> fieldA64) {
        this.fieldA64 = fieldA64;
    }

    public void setFieldA73(Integer fieldA73) {
        this.fieldA73 = fieldA73;
    }

    public void setFieldA70(Long fieldA70) {
        this.fieldA70 = fieldA70;
    }

    public void setFieldA81(String fieldA81) {
        this.fieldA81 = fieldA81;
    }

    public void setFieldA68(List<String> fieldA68) {
        this.fieldA68 = fieldA68;
    }

    public void setFieldA66(Map<String, String> fieldA66) {
        this.fieldA66 = fieldA66;
    }

    public void setFieldA74(Integer fieldA74) {
        this.fieldA74 = fieldA74;
    }

    public void setFieldA71(Long fieldA71) {
        this.fieldA71 = fieldA71;
    }

    public void setFieldA80(String fieldA80) {
        this.fieldA80 = fieldA80;
    }

    public void setFieldA67(Map<String, String> fieldA67) {
        this.fieldA67 = fieldA67;
    }

    public void setFieldA75(Integer fieldA75) {
        this.fieldA75 = fieldA75;
    }

    /**
     * Setters are not in key order or field order either, so finding one means searching by name.
     */
    public void setFieldA1(String fieldA1) {
        this.fieldA1 = fieldA1;
    }

    /**
     * Stores the map as given. Integer values inside it are not checked for null or range.
     */
    public void setFieldA72(Map<String, Integer> fieldA72) {
        this.fieldA72 = fieldA72;
    }

    public void setFieldA30(String fieldA30) {
        this.fieldA30 = fieldA30;
    }

    public void setFieldA36(String fieldA36) {
        this.fieldA36 = fieldA36;
    }

    public void setFieldA41(String fieldA41) {
        this.fieldA41 = fieldA41;
    }

    public void setFieldA43(String fieldA43) {
        this.fieldA43 = fieldA43;
    }

    public void setFieldA44(String fieldA44) {
        this.fieldA44 = fieldA44;
    }

    public void setFieldA58(String fieldA58) {
        this.fieldA58 = fieldA58;
    }

    public void setFieldA14(String fieldA14) {
        this.fieldA14 = fieldA14;
    }

    public void setFieldA2(String fieldA2) {
        this.fieldA2 = fieldA2;
    }

    public void setFieldA77(Map<String, Object> fieldA77) {
        this.fieldA77 = fieldA77;
    }

    public void setFieldA3(String fieldA3) {
        this.fieldA3 = fieldA3;
    }

    public void setFieldA4(String fieldA4) {
        this.fieldA4 = fieldA4;
    }

    public void setFieldA5(String fieldA5) {
        this.fieldA5 = fieldA5;
    }

    public void setFieldA6(String fieldA6) {
        this.fieldA6 = fieldA6;
    }

    public void setFieldA7(String fieldA7) {
        this.fieldA7 = fieldA7;
    }

    public void setFieldA8(String fieldA8) {
        this.fieldA8 = fieldA8;
    }

    public void setFieldA11(String fieldA11) {
        this.fieldA11 = fieldA11;
    }

    public void setFieldA13(String fieldA13) {
        this.fieldA13 = fieldA13;
    }

    public void setFieldA15(String fieldA15) {
        this.fieldA15 = fieldA15;
    }

    public void setFieldA19(String fieldA19) {
        this.fieldA19 = fieldA19;
    }

    public void setFieldA20(String fieldA20) {
        this.fieldA20 = fieldA20;
    }

    public void setFieldA24(String fieldA24) {
        this.fieldA24 = fieldA24;
    }

    public void setFieldA25(String fieldA25) {
        this.fieldA25 = fieldA25;
    }

    public void setFieldA26(String fieldA26) {
        this.fieldA26 = fieldA26;
    }

    public void setFieldA29(String fieldA29) {
        this.fieldA29 = fieldA29;
    }

    public void setFieldA31(String fieldA31) {
        this.fieldA31 = fieldA31;
    }

    public void setFieldA35(String fieldA35) {
        this.fieldA35 = fieldA35;
    }

    public void setFieldA38(String fieldA38) {
        this.fieldA38 = fieldA38;
    }

    public void setFieldA39(String fieldA39) {
        this.fieldA39 = fieldA39;
    }

    public void setFieldA42(String fieldA42) {
        this.fieldA42 = fieldA42;
    }

    public void setFieldA49(String fieldA49) {
        this.fieldA49 = fieldA49;
    }

    public void setFieldA54(String fieldA54) {
        this.fieldA54 = fieldA54;
    }

    public void setFieldA55(String fieldA55) {
        this.fieldA55 = fieldA55;
    }

    public void setFieldA56(String fieldA56) {
        this.fieldA56 = fieldA56;
    }

    public void setFieldA59(String fieldA59) {
        this.fieldA59 = fieldA59;
    }

    public void setFieldA60(String fieldA60) {
        this.fieldA60 = fieldA60;
    }

    public void setFieldA62(String fieldA62) {
        this.fieldA62 = fieldA62;
    }

    public void setFieldA33(String fieldA33) {
        this.fieldA33 = fieldA33;
    }

    public void setFieldA76(String fieldA76) {
        this.fieldA76 = fieldA76;
    }

    public void setFieldA79(String fieldA79) {
        this.fieldA79 = fieldA79;
    }

    public void setFieldA98(String fieldA98) {
        this.fieldA98 = fieldA98;
    }

    public void setFieldA10(String fieldA10) {
        this.fieldA10 = fieldA10;
    }

    public void setFieldA45(String fieldA45) {
        this.fieldA45 = fieldA45;
    }

    public void setFieldA108(String fieldA108) {
        this.fieldA108 = fieldA108;
    }

    public void setFieldA109(String fieldA109) {
        this.fieldA109 = fieldA109;
    }

    public void setFieldA110(String fieldA110) {
        this.fieldA110 = fieldA110;
    }

    public void setFieldA111(String fieldA111) {
        this.fieldA111 = fieldA111;
    }

    public void setFieldA97(String fieldA97) {
        this.fieldA97 = fieldA97;
    }
}
