package app.attrs;

/**
 * Tables of integer attribute ids. Each array is a separate group and other code may index into
 * it, so keep every array's values and their order unchanged.
 */
public final class AttrIds {

    /**
     * Values fall in two ranges, a lower and a higher one, and the arrays list the lower ones
     * first.
     */
    public static final int[] ATTR_IDS_1 = new int[]{
            16842964, 16843919, 16844096, 2130968987, 2130969012, 2130969260, 2130969261, 2130969626
    };

    public static final int[] ATTR_IDS_2 = new int[]{
            2130969254, 2130969255, 2130969256
    };

    public static final int[] ATTR_IDS_3 = new int[]{
            2130968647, 2130968657, 2130968658, 2130968660, 2130968661, 2130968662, 2130969114,
            2130969115, 2130969325, 2130969395, 2130969899, 2130969900
    };

    public static final int[] ATTR_IDS_4 = new int[]{
            16843039, 16843040, 16843840, 2130968655, 2130968671, 2130968672, 2130968673,
            2130968674, 2130968675, 2130968677, 2130968678, 2130968679, 2130969089, 2130969407, 2130969409, 2130969410,
            2130969413, 2130969505, 2130969508
    };

    /**
     * Some ids, such as 2130969505 and 2130969508, recur across several arrays; changing one array
     * does not change the others.
     */
    public static final int[] ATTR_IDS_5 = new int[] {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968752,
            2130968753, 2130968756, 2130968757, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765,
            2130968766, 2130968767, 2130968768, 2130968769, 2130968774, 2130968775, 2130968776, 2130968778, 2130968793,
            2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130969003, 2130969103, 2130969118,
            2130969122, 2130969477, 2130969505, 2130969508, 2130969517, 2130969766, 2130969782
    };

    public static final int[] ATTR_IDS_6 = new int[] {
            2130968751, 2130968770, 2130968771, 2130968772, 2130969501, 2130969536, 2130969537
    };

    public static final int[] ATTR_IDS_7 = new int[] {
            2130968789, 2130968792
    };

    public static final int[] ATTR_IDS_8 = new int[] {
            2130968790, 2130969312, 2130969502
    };

    public static final int[] ATTR_IDS_9 = new int[] {
            2130968804, 2130968805, 2130968806, 2130968875, 2130969014, 2130969015, 2130969016,
            2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969028, 2130969085, 2130969328, 2130969484,
            2130969486, 2130969627, 2130969809, 2130969811, 2130969812, 2130969819, 2130969857
    };

    public static final int[] ATTR_IDS_10 = new int[] {
            2130969192, 2130969193
    };

    public static final int[] ATTR_IDS_11 = new int[] {
            2130968669, 2130968670
    };

    /**
     * Holds the first id of ATTR_IDS_11 on its own.
     */
    public static final int[] ATTR_IDS_12 = new int[] {
            2130968669
    };

    public static final int[] ATTR_IDS_13 = new int[] {
            2130969167, 2130969264
    };

    public static final int[] ATTR_IDS_14 = new int[] {
            16843017, 16843264, 2130969086
    };

    public static final int[] ATTR_IDS_15 = new int[] {
            2130968648, 2130968649, 2130968650, 2130968651
    };

    public static final int[] ATTR_IDS_16 = new int[] {
            16843296
    };

    public static final int[] ATTR_IDS_17 = new int[] {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656,
            2130968885, 2130968987, 2130969117, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969477,
            2130969505, 2130969508, 2130969660, 2130969661
    };

    public static final int[] ATTR_IDS_18 = new int[] {
            2130968750, 2130969501, 2130969537
    };

    public static final int[] ATTR_IDS_19 = new int[] {
            16843277, 2130968941, 2130968942, 2130968943, 2130968944, 2130969394, 2130969461,
            2130969964, 2130969965, 2130969966
    };

    public static final int[] ATTR_IDS_20 = new int[] {
            16843191, 16843192, 16843193, 16843194, 2130969148, 2130969160, 2130969161,
            2130969168, 2130969169, 2130969173
    };

    /**
     * Same contents as ATTR_IDS_22 but a separate array object.
     */
    public static final int[] ATTR_IDS_21 = new int[] {
            2130968721, 2130969895
    };

    public static final int[] ATTR_IDS_22 = new int[] {
            2130968721, 2130969895
    };

    /**
     * Contains the same pair that recurs inside several larger arrays.
     */
    public static final int[] ATTR_IDS_23 = new int[] {
            2130969505, 2130969508
    };

    public static final int[] ATTR_IDS_24 = new int[] {
            16843958, 16844159, 2130969263
    };

    public static final int[] ATTR_IDS_25 = new int[] {
            16842804, 16844159, 2130969263
    };

    public static final int[] ATTR_IDS_26 = new int[] {
            2130969388, 2130969669, 2130969810
    };

    public static final int[] ATTR_IDS_27 = new int[] {
            2130969312
    };

    public static final int[] ATTR_IDS_28 = new int[] {
            2130968676
    };

    public static final int[] ATTR_IDS_29 = new int[] {
            2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968886, 2130968887,
            2130968888, 2130968889, 2130968890
    };

    public static final int[] ATTR_IDS_30 = new int[] {
            16843039, 2130968613, 2130968628, 2130968652, 2130968655, 2130968656, 2130968987,
            2130969323
    };

    /**
     * Holds the second id of ATTR_IDS_21 and ATTR_IDS_22 on its own.
     */
    public static final int[] ATTR_IDS_31 = new int[] {
            2130969895
    };

    public static final int[] ATTR_IDS_32 = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969074, 2130969083, 2130969720, 2130969776
    };

    public static final int[] ATTR_IDS_33 = new int[] {
            2130969771
    };

    /**
     * The largest group; its order matters just as it does for the smaller arrays.
     */
    public static final int[] ATTR_IDS_34 = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968694, 2130968695, 2130968696,
            2130968697, 2130968698, 2130968699, 2130968700, 2130968703, 2130968704, 2130968705, 2130968706, 2130968892,
            2130968893, 2130968894, 2130968895, 2130968896, 2130968897, 2130968995, 2130968996, 2130968997, 2130968998,
            2130968999, 2130969000, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010,
            2130969013, 2130969098, 2130969099, 2130969100, 2130969101, 2130969108, 2130969109, 2130969110, 2130969111,
            2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969430, 2130969431, 2130969432, 2130969442,
            2130969443, 2130969444, 2130969505, 2130969508, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618,
            2130969673, 2130969674, 2130969675
    };

    public static final int[] ATTR_IDS_35 = new int[] {
            16842804, 2130969001, 2130969002
    };
}
