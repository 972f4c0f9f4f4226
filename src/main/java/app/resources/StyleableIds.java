/*
 * Publishes one hundred seventy-two int arrays of ids as public static final fields of a final
 * class that has no methods. The fields carry no initializers. One static initializer builds every
 * array from a literal, keeps it briefly in the reusable local ids, and then stores that reference
 * in its field, going through the fields in declared order from group 01 to group 172. The first
 * outside read of any field triggers class initialization, which runs that block once, so every
 * field is assigned before such a read returns. The class never reads or changes the arrays
 * afterwards.
 */
package app.resources;

// Attribute id arrays of the styleable resources.
public final class StyleableIds {
    /**
     * Every field here is a blank final, so the static block has to assign each one exactly once
     * or compilation fails. The final modifier fixes only which array a field refers to. The int
     * elements can still be written by any code that can reach the public field, and because all
     * readers share one array object, such a write is seen by every later reader of that field.
     */
    public static final int[] attrIdGroup01;
    public static final int[] attrIdGroup02;
    public static final int[] attrIdGroup03;
    /**
     * attrIdGroup04 is one of five fields, with 15, 74, 75 and 76, that receive a zero-length
     * array rather than null, so readers see length 0 and no elements.
     */
    public static final int[] attrIdGroup04;
    public static final int[] attrIdGroup05;
    public static final int[] attrIdGroup06;
    public static final int[] attrIdGroup07;
    public static final int[] attrIdGroup08;
    public static final int[] attrIdGroup09;
    public static final int[] attrIdGroup10;
    public static final int[] attrIdGroup11;
    public static final int[] attrIdGroup12;
    public static final int[] attrIdGroup13;
    public static final int[] attrIdGroup14;
    public static final int[] attrIdGroup15;
    public static final int[] attrIdGroup16;
    public static final int[] attrIdGroup17;
    public static final int[] attrIdGroup18;
    public static final int[] attrIdGroup19;
    public static final int[] attrIdGroup20;
    public static final int[] attrIdGroup21;
    public static final int[] attrIdGroup22;
    public static final int[] attrIdGroup23;
    public static final int[] attrIdGroup24;
    public static final int[] attrIdGroup25;
    public static final int[] attrIdGroup26;
    public static final int[] attrIdGroup27;
    public static final int[] attrIdGroup28;
    public static final int[] attrIdGroup29;
    public static final int[] attrIdGroup30;
    public static final int[] attrIdGroup31;
    public static final int[] attrIdGroup32;
    public static final int[] attrIdGroup33;
    public static final int[] attrIdGroup34;
    public static final int[] attrIdGroup35;
    public static final int[] attrIdGroup36;
    public static final int[] attrIdGroup37;
    public static final int[] attrIdGroup38;
    public static final int[] attrIdGroup39;
    public static final int[] attrIdGroup40;
    public static final int[] attrIdGroup41;
    public static final int[] attrIdGroup42;
    public static final int[] attrIdGroup43;
    public static final int[] attrIdGroup44;
    public static final int[] attrIdGroup45;
    public static final int[] attrIdGroup46;
    public static final int[] attrIdGroup47;
    public static final int[] attrIdGroup48;
    public static final int[] attrIdGroup49;
    public static final int[] attrIdGroup50;
    public static final int[] attrIdGroup51;
    public static final int[] attrIdGroup52;
    public static final int[] attrIdGroup53;
    public static final int[] attrIdGroup54;
    public static final int[] attrIdGroup55;
    public static final int[] attrIdGroup56;
    public static final int[] attrIdGroup57;
    public static final int[] attrIdGroup58;
    public static final int[] attrIdGroup59;
    public static final int[] attrIdGroup60;
    public static final int[] attrIdGroup61;
    public static final int[] attrIdGroup62;
    public static final int[] attrIdGroup63;
    public static final int[] attrIdGroup64;
    public static final int[] attrIdGroup65;
    public static final int[] attrIdGroup66;
    public static final int[] attrIdGroup67;
    public static final int[] attrIdGroup68;
    public static final int[] attrIdGroup69;
    public static final int[] attrIdGroup70;
    public static final int[] attrIdGroup71;
    public static final int[] attrIdGroup72;
    public static final int[] attrIdGroup73;
    public static final int[] attrIdGroup74;
    public static final int[] attrIdGroup75;
    public static final int[] attrIdGroup76;
    public static final int[] attrIdGroup77;
    public static final int[] attrIdGroup78;
    public static final int[] attrIdGroup79;
    public static final int[] attrIdGroup80;
    public static final int[] attrIdGroup81;
    public static final int[] attrIdGroup82;
    public static final int[] attrIdGroup83;
    public static final int[] attrIdGroup84;
    public static final int[] attrIdGroup85;
    public static final int[] attrIdGroup86;
    public static final int[] attrIdGroup87;
    public static final int[] attrIdGroup88;
    public static final int[] attrIdGroup89;
    public static final int[] attrIdGroup90;
    public static final int[] attrIdGroup91;
    public static final int[] attrIdGroup92;
    public static final int[] attrIdGroup93;
    public static final int[] attrIdGroup94;
    public static final int[] attrIdGroup95;
    public static final int[] attrIdGroup96;
    public static final int[] attrIdGroup97;
    public static final int[] attrIdGroup98;
    public static final int[] attrIdGroup99;
    /**
     * Numbers in the field names are not padded to a common width. Sorted as text, attrIdGroup100
     * through attrIdGroup109 therefore fall between attrIdGroup10 and attrIdGroup11, not after
     * attrIdGroup99.
     */
    public static final int[] attrIdGroup100;
    public static final int[] attrIdGroup101;
    public static final int[] attrIdGroup102;
    public static final int[] attrIdGroup103;
    public static final int[] attrIdGroup104;
    public static final int[] attrIdGroup105;
    public static final int[] attrIdGroup106;
    public static final int[] attrIdGroup107;
    public static final int[] attrIdGroup108;
    public static final int[] attrIdGroup109;
    public static final int[] attrIdGroup110;
    public static final int[] attrIdGroup111;
    public static final int[] attrIdGroup112;
    public static final int[] attrIdGroup113;
    public static final int[] attrIdGroup114;
    public static final int[] attrIdGroup115;
    public static final int[] attrIdGroup116;
    public static final int[] attrIdGroup117;
    public static final int[] attrIdGroup118;
    public static final int[] attrIdGroup119;
    public static final int[] attrIdGroup120;
    public static final int[] attrIdGroup121;
    public static final int[] attrIdGroup122;
    public static final int[] attrIdGroup123;
    public static final int[] attrIdGroup124;
    public static final int[] attrIdGroup125;
    public static final int[] attrIdGroup126;
    public static final int[] attrIdGroup127;
    public static final int[] attrIdGroup128;
    public static final int[] attrIdGroup129;
    public static final int[] attrIdGroup130;
    public static final int[] attrIdGroup131;
    public static final int[] attrIdGroup132;
    public static final int[] attrIdGroup133;
    public static final int[] attrIdGroup134;
    public static final int[] attrIdGroup135;
    public static final int[] attrIdGroup136;
    public static final int[] attrIdGroup137;
    public static final int[] attrIdGroup138;
    public static final int[] attrIdGroup139;
    public static final int[] attrIdGroup140;
    public static final int[] attrIdGroup141;
    public static final int[] attrIdGroup142;
    public static final int[] attrIdGroup143;
    public static final int[] attrIdGroup144;
    public static final int[] attrIdGroup145;
    public static final int[] attrIdGroup146;
    public static final int[] attrIdGroup147;
    public static final int[] attrIdGroup148;
    public static final int[] attrIdGroup149;
    public static final int[] attrIdGroup150;
    public static final int[] attrIdGroup151;
    public static final int[] attrIdGroup152;
    public static final int[] attrIdGroup153;
    public static final int[] attrIdGroup154;
    public static final int[] attrIdGroup155;
    public static final int[] attrIdGroup156;
    public static final int[] attrIdGroup157;
    public static final int[] attrIdGroup158;
    public static final int[] attrIdGroup159;
    public static final int[] attrIdGroup160;
    public static final int[] attrIdGroup161;
    public static final int[] attrIdGroup162;
    public static final int[] attrIdGroup163;
    public static final int[] attrIdGroup164;
    public static final int[] attrIdGroup165;
    public static final int[] attrIdGroup166;
    public static final int[] attrIdGroup167;
    public static final int[] attrIdGroup168;
    public static final int[] attrIdGroup169;
    public static final int[] attrIdGroup170;
    public static final int[] attrIdGroup171;
    /**
     * attrIdGroup172 is the last field. A new group needs both a declaration here and one
     * assignment in the static block, because an unassigned blank final does not compile.
     */
    public static final int[] attrIdGroup172;

    static {
        // Each new int[]{...} expression allocates a fresh array, and ids only carries it to the
        // next store, so reassigning ids later never touches a field that already holds an earlier
        // array. Group 01 holds 29 ids. Like every non-empty group in this block, its values are
        // in ascending order, so java.util.Arrays.binarySearch works on it; for example,
        // 2130969008 is found at index 12.
        int[] ids = new int[]{2130968651, 2130968658, 2130968659, 2130968903, 2130968904,
                2130968905, 2130968906, 2130968907, 2130968908, 2130968949,
                2130968969, 2130968970, 2130969008, 2130969156, 2130969164,
                2130969170, 2130969171, 2130969175, 2130969194, 2130969217,
                2130969353, 2130969568, 2130969618, 2130969625, 2130969626,
                2130969768, 2130969772, 2130969905, 2130969919};
        // Each store has to follow its own allocation directly. If this line moved below the next
        // ids assignment, attrIdGroup01 would get group 02's one-element array, and the compiler
        // could not catch it because ids is an int[] either way.
        attrIdGroup01 = ids;
        // Groups 02 and 03 each hold one id. 16842931 also appears inside groups 48, 82 and 122,
        // and 16843071 inside groups 28, 41, 42, 45, 46, 159 and 162.
        ids = new int[]{16842931};
        attrIdGroup02 = ids;
        ids = new int[]{16843071};
        attrIdGroup03 = ids;
        // This array has length 0, not null: a for-each loop over it runs zero times, and reading
        // index 0 throws ArrayIndexOutOfBoundsException. Each empty group gets its own new int[0],
        // so no two empty fields refer to the same object.
        ids = new int[0];
        attrIdGroup04 = ids;
        // Five of group 05's six ids, all but 2130968818, also occur in group 01. Both arrays are
        // sorted, so those five keep the same relative order, but their indices differ: 2130969156
        // is index 3 here and index 13 in group 01.
        ids = new int[]{2130968651, 2130968658, 2130968818, 2130969156, 2130969772,
                2130969919};
        attrIdGroup05 = ids;
        ids = new int[]{2130969036, 2130969200};
        attrIdGroup06 = ids;
        // Group 07 is the unbroken run 2130968616 to 2130968618. Inserting or removing a value
        // shifts the index of every id after it.
        ids = new int[]{2130968616, 2130968617, 2130968618};
        attrIdGroup07 = ids;
        // Group 08 has eight ids. Its first, 16842994, also appears in groups 154 and 170.
        ids = new int[]{16842994, 2130968727, 2130968730, 2130969342, 2130969343,
                2130969561, 2130969693, 2130969715};
        attrIdGroup08 = ids;
        // Group 09 lists six ids; exactly the same six, in the same order, are allocated again for
        // group 148.
        ids = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrIdGroup09 = ids;
        // 16843161 sits at index 1 here but at index 0 in group 11 and in group 149, where it is
        // the only element.
        ids = new int[]{16842960, 16843161};
        attrIdGroup10 = ids;
        ids = new int[]{16843161, 16843849, 16843850, 16843851};
        attrIdGroup11 = ids;
        // Ascending order puts group 12's three smaller values first, so its larger values start
        // at index 3 with 2130969008.
        ids = new int[]{16842964, 16843919, 16844096, 2130969008, 2130969037, 2130969331,
                2130969332, 2130969333, 2130969758};
        attrIdGroup12 = ids;
        // Group 13 is not a contiguous run, because 2130969751 to 2130969753 are skipped. An index
        // cannot be found by subtracting the first id: 2130969754 sits at index 2, not 5.
        ids = new int[]{2130969749, 2130969750, 2130969754, 2130969755};
        attrIdGroup13 = ids;
        ids = new int[]{2130969325, 2130969326, 2130969327};
        attrIdGroup14 = ids;
        // Group 15 is empty in the same way as group 04.
        ids = new int[0];
        attrIdGroup15 = ids;
        // Groups 16 and 17 each start with one smaller value followed by three larger ones. In
        // group 17 those three are the consecutive run 2130969896 to 2130969898.
        ids = new int[]{16843033, 2130969737, 2130969902, 2130969903};
        attrIdGroup16 = ids;
        ids = new int[]{16843074, 2130969896, 2130969897, 2130969898};
        attrIdGroup17 = ids;
        // 16842804 is the first element of group 18 and also heads groups 19, 31, 103, 136, 137,
        // 160 and 162.
        ids = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        attrIdGroup18 = ids;
        // Group 19 has 22 ids, including 2130969134, 2130969143, 2130969814 and 2130969869, the
        // same four that close group 156.
        ids = new int[]{16842804, 2130968644, 2130968645, 2130968646, 2130968647,
                2130968648, 2130968988, 2130968989, 2130968990, 2130968991,
                2130968993, 2130968994, 2130968995, 2130968996, 2130969012,
                2130969089, 2130969134, 2130969143, 2130969245, 2130969335,
                2130969814, 2130969869};
        attrIdGroup19 = ids;
        // Group 20 is the largest array in the block, with 127 ids. Its runs have gaps: 2130968591
        // is absent, so 2130968592 sits at index 15, directly after 2130968590 at index 14.
        ids = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580,
                2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
                2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
                2130968592, 2130968593, 2130968594, 2130968595, 2130968596,
                2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968609, 2130968610, 2130968615,
                2130968620, 2130968621, 2130968622, 2130968623, 2130968642,
                2130968699, 2130968719, 2130968720, 2130968721, 2130968722,
                2130968723, 2130968732, 2130968733, 2130968760, 2130968771,
                2130968831, 2130968832, 2130968833, 2130968835, 2130968836,
                2130968837, 2130968838, 2130968863, 2130968865, 2130968887,
                2130968918, 2130968966, 2130968967, 2130968968, 2130968972,
                2130968977, 2130969001, 2130969002, 2130969005, 2130969006,
                2130969007, 2130969170, 2130969188, 2130969338, 2130969339,
                2130969340, 2130969341, 2130969344, 2130969345, 2130969346,
                2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
                2130969352, 2130969595, 2130969596, 2130969597, 2130969617,
                2130969619, 2130969633, 2130969635, 2130969636, 2130969637,
                2130969665, 2130969666, 2130969667, 2130969668, 2130969729,
                2130969730, 2130969779, 2130969837, 2130969839, 2130969840,
                2130969841, 2130969843, 2130969844, 2130969845, 2130969846,
                2130969857, 2130969858, 2130969922, 2130969923, 2130969925,
                2130969926, 2130969963, 2130969977, 2130969978, 2130969979,
                2130969980, 2130969981, 2130969982, 2130969983, 2130969984,
                2130969985, 2130969986};
        attrIdGroup20 = ids;
        // Group 21 has 27 ids. 2130968667 is skipped in its run, so 2130968668 sits at index 7,
        // right after 2130968666 at index 6.
        ids = new int[]{2130968640, 2130968652, 2130968662, 2130968663, 2130968664,
                2130968665, 2130968666, 2130968668, 2130968669, 2130968670,
                2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
                2130968676, 2130968677, 2130968678, 2130969172, 2130969173,
                2130969244, 2130969411, 2130969415, 2130969574, 2130969576,
                2130969961, 2130969962};
        attrIdGroup21 = ids;
        // Group 22 holds nine ids, one smaller value followed by eight larger ones.
        ids = new int[]{16843065, 2130969161, 2130969195, 2130969492, 2130969686,
                2130969688, 2130969935, 2130969938, 2130969943};
        attrIdGroup22 = ids;
        // Group 23 has 17 ids, including the seven consecutive values 2130969055 to 2130969061.
        ids = new int[]{2130968619, 2130968660, 2130969008, 2130969055, 2130969056,
                2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
                2130969165, 2130969449, 2130969567, 2130969587, 2130969589,
                2130969590, 2130969647};
        attrIdGroup23 = ids;
        // Group 24 ends with the pair 2130969672, 2130969680. That pair is all of group 100 and
        // appears inside many other groups, among them 25, 31, 57, 90, 122 and 159.
        ids = new int[]{16843072, 2130968893, 2130969211, 2130969672, 2130969680};
        attrIdGroup24 = ids;
        // Group 25 has 24 ids. Its values 2130969358 to 2130969360, 2130969587, 2130969589,
        // 2130969590 and 2130969594 also occur in group 70, which additionally holds 2130969592.
        ids = new int[]{16843039, 16843040, 16843840, 2130968660, 2130968685, 2130968686,
                2130968687, 2130968688, 2130968689, 2130968691, 2130968692,
                2130968693, 2130968694, 2130969150, 2130969358, 2130969359,
                2130969360, 2130969587, 2130969589, 2130969590, 2130969594,
                2130969672, 2130969680, 2130969684};
        attrIdGroup25 = ids;
        // Groups 26 and 27 are small: one id and two ids.
        ids = new int[]{2130968624};
        attrIdGroup26 = ids;
        ids = new int[]{2130969632, 2130969683};
        attrIdGroup27 = ids;
        // Group 28 has 13 ids, including 2130968909, 910, 912, 913 and 915 of the same series.
        // Group 140 holds all seven from 2130968909 to 2130968915.
        ids = new int[]{16843071, 16843072, 2130968736, 2130968737, 2130968738,
                2130968740, 2130968741, 2130968742, 2130968909, 2130968910,
                2130968912, 2130968913, 2130968915};
        attrIdGroup28 = ids;
        // Group 29 is the unbroken run 2130968744 to 2130968754, 11 values. Here index equals
        // value minus 2130968744, so 2130968750 is at index 6; that shortcut holds only for
        // gap-free groups like this one.
        ids = new int[]{2130968744, 2130968745, 2130968746, 2130968747, 2130968748,
                2130968749, 2130968750, 2130968751, 2130968752, 2130968753,
                2130968754};
        attrIdGroup29 = ids;
        // Group 30 holds one smaller value followed by the consecutive run 2130968757 to
        // 2130968759.
        ids = new int[]{16843016, 2130968757, 2130968758, 2130968759};
        attrIdGroup30 = ids;
        // Group 31 has 42 ids: seven smaller values at indices 0 to 6, then larger ones from
        // 2130968763 at index 7.
        ids = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087,
                16843237, 2130968763, 2130968764, 2130968768, 2130968769,
                2130968772, 2130968773, 2130968774, 2130968776, 2130968777,
                2130968778, 2130968779, 2130968780, 2130968781, 2130968782,
                2130968787, 2130968788, 2130968789, 2130968791, 2130968811,
                2130968812, 2130968813, 2130968814, 2130968815, 2130968816,
                2130968817, 2130969025, 2130969162, 2130969176, 2130969180,
                2130969650, 2130969672, 2130969680, 2130969690, 2130969859,
                2130969874};
        attrIdGroup31 = ids;
        // Group 32 has seven ids. 2130969669 and 2130969717 also appear in group 91.
        ids = new int[]{2130968762, 2130968783, 2130968784, 2130968785, 2130969669,
                2130969716, 2130969717};
        attrIdGroup32 = ids;
        // Group 33 is the unbroken run 2130968800 to 2130968803.
        ids = new int[]{2130968800, 2130968801, 2130968802, 2130968803};
        attrIdGroup33 = ids;
        ids = new int[]{2130969196, 2130969198, 2130969199};
        attrIdGroup34 = ids;
        ids = new int[]{2130968807, 2130968810};
        attrIdGroup35 = ids;
        // Group 36 includes 2130969389, the only element of group 129.
        ids = new int[]{2130968808, 2130969389, 2130969670};
        attrIdGroup36 = ids;
        // Group 37 has 24 ids, including the eight consecutive values 2130969039 to 2130969046.
        ids = new int[]{2130968822, 2130968823, 2130968824, 2130968916, 2130969039,
                2130969040, 2130969041, 2130969042, 2130969043, 2130969044,
                2130969045, 2130969046, 2130969054, 2130969145, 2130969414,
                2130969659, 2130969661, 2130969759, 2130969905, 2130969907,
                2130969908, 2130969915, 2130969918, 2130969921};
        attrIdGroup37 = ids;
        ids = new int[]{2130969255, 2130969256};
        attrIdGroup38 = ids;
        // Group 39 holds three smaller values followed by two larger ones.
        ids = new int[]{16843173, 16843551, 16844359, 2130968625, 2130969240};
        attrIdGroup39 = ids;
        // Group 40 shares 16843015, 2130968724 and 2130968734 with group 95.
        ids = new int[]{16843015, 2130968724, 2130968734, 2130968735};
        attrIdGroup40 = ids;
        // Group 41 has 124 ids. Its first 13 values match the first 13 of groups 45 and 46, but
        // group 46 then inserts 16843189 and 16843190. As a result, 16843551 is at index 13 here
        // and in group 45, but at index 15 in group 46.
        ids = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
                16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
                16843702, 16843770, 16843840, 2130968628, 2130968631,
                2130968680, 2130968681, 2130968682, 2130968756, 2130968898,
                2130968899, 2130968987, 2130969113, 2130969114, 2130969115,
                2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
                2130969121, 2130969122, 2130969123, 2130969124, 2130969125,
                2130969127, 2130969128, 2130969129, 2130969130, 2130969131,
                2130969152, 2130969257, 2130969258, 2130969259, 2130969260,
                2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
                2130969266, 2130969267, 2130969268, 2130969269, 2130969270,
                2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
                2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
                2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
                2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
                2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
                2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
                2130969301, 2130969302, 2130969304, 2130969305, 2130969306,
                2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
                2130969312, 2130969316, 2130969329, 2130969542, 2130969543,
                2130969603, 2130969610, 2130969615, 2130969627, 2130969628,
                2130969629, 2130969946, 2130969948, 2130969950, 2130969968};
        attrIdGroup41 = ids;
        // Group 42 has 115 ids and differs from group 41 early on. 16842965 to 16842969 come right
        // after 16842948, so 16842972 is at index 6 here but at index 2 in group 41. It also holds
        // 2130968895, the only element of group 172.
        ids = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969,
                16842972, 16842996, 16842997, 16842998, 16842999, 16843000,
                16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
                16843699, 16843700, 16843701, 16843702, 16843840, 16844091,
                16844092, 2130968680, 2130968681, 2130968682, 2130968756,
                2130968795, 2130968796, 2130968797, 2130968798, 2130968799,
                2130968895, 2130968898, 2130968899, 2130969113, 2130969114,
                2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
                2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
                2130969125, 2130969127, 2130969128, 2130969129, 2130969130,
                2130969131, 2130969152, 2130969248, 2130969257, 2130969258,
                2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272, 2130969273,
                2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
                2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
                2130969294, 2130969295, 2130969296, 2130969297, 2130969298,
                2130969299, 2130969300, 2130969301, 2130969302, 2130969304,
                2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
                2130969310, 2130969311, 2130969312, 2130969316, 2130969324,
                2130969329};
        attrIdGroup42 = ids;
        // Group 43 is the unbroken run 2130969638 to 2130969641.
        ids = new int[]{2130969638, 2130969639, 2130969640, 2130969641};
        attrIdGroup43 = ids;
        ids = new int[]{2130968901, 2130969614};
        attrIdGroup44 = ids;
        // Group 45 has 108 ids and ends with the same four values as group 41: 2130969946,
        // 2130969948, 2130969950, 2130969968. Unlike group 41, it includes 2130969544.
        ids = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
                16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
                16843556, 16843557, 16843558, 16843559, 16843560, 16843701,
                16843702, 16843770, 16843840, 2130968628, 2130968631,
                2130968680, 2130968681, 2130968682, 2130968756, 2130968898,
                2130968987, 2130969113, 2130969114, 2130969115, 2130969116,
                2130969117, 2130969118, 2130969119, 2130969120, 2130969121,
                2130969122, 2130969123, 2130969124, 2130969125, 2130969127,
                2130969128, 2130969129, 2130969130, 2130969131, 2130969152,
                2130969257, 2130969258, 2130969259, 2130969263, 2130969267,
                2130969268, 2130969269, 2130969272, 2130969273, 2130969274,
                2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
                2130969280, 2130969281, 2130969282, 2130969283, 2130969286,
                2130969291, 2130969292, 2130969295, 2130969296, 2130969297,
                2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
                2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969316,
                2130969329, 2130969542, 2130969543, 2130969544, 2130969603,
                2130969610, 2130969615, 2130969627, 2130969628, 2130969629,
                2130969946, 2130969948, 2130969950, 2130969968};
        attrIdGroup45 = ids;
        // Group 46 has 122 ids. Unlike groups 41 and 45, it does not end with 2130969968, closing
        // instead on 2130969950.
        ids = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999,
                16843000, 16843001, 16843002, 16843039, 16843040, 16843071,
                16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
                16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843701, 16843702, 16843770, 16843840, 2130968628,
                2130968631, 2130968680, 2130968681, 2130968682, 2130968756,
                2130968894, 2130968898, 2130968899, 2130968965, 2130968987,
                2130969113, 2130969114, 2130969115, 2130969116, 2130969117,
                2130969118, 2130969119, 2130969120, 2130969121, 2130969122,
                2130969123, 2130969124, 2130969125, 2130969127, 2130969128,
                2130969129, 2130969130, 2130969131, 2130969152, 2130969257,
                2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
                2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
                2130969268, 2130969269, 2130969270, 2130969271, 2130969272,
                2130969273, 2130969274, 2130969276, 2130969277, 2130969278,
                2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
                2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
                2130969294, 2130969295, 2130969296, 2130969297, 2130969299,
                2130969300, 2130969301, 2130969302, 2130969304, 2130969305,
                2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
                2130969311, 2130969312, 2130969316, 2130969329, 2130969542,
                2130969543, 2130969603, 2130969610, 2130969615, 2130969629,
                2130969948, 2130969950};
        attrIdGroup46 = ids;
        ids = new int[]{2130969239, 2130969757};
        attrIdGroup47 = ids;
        // Group 48 starts with 16842931, the sole element of group 02, followed by six larger ids.
        ids = new int[]{16842931, 2130969251, 2130969252, 2130969254, 2130969303,
                2130969314, 2130969315};
        attrIdGroup48 = ids;
        // Group 49 has 11 ids, including the runs 2130968943 to 948 and 2130968950 to 952 around
        // the missing 2130968949.
        ids = new int[]{2130968639, 2130968943, 2130968944, 2130968945, 2130968946,
                2130968947, 2130968948, 2130968950, 2130968951, 2130968952,
                2130969490};
        attrIdGroup49 = ids;
        ids = new int[]{2130969013, 2130969685};
        attrIdGroup50 = ids;
        // Group 51 is the unbroken run 2130968978 to 2130968982.
        ids = new int[]{2130968978, 2130968979, 2130968980, 2130968981, 2130968982};
        attrIdGroup51 = ids;
        ids = new int[]{2130969655};
        attrIdGroup52 = ids;
        // Group 53 holds eight ids, none of them consecutive.
        ids = new int[]{2130968637, 2130968638, 2130968679, 2130968830, 2130968992,
                2130969149, 2130969728, 2130969880};
        attrIdGroup53 = ids;
        // Group 54's single value, 2130969008, also occurs in groups 01, 12, 23 and several later
        // ones.
        ids = new int[]{2130969008};
        attrIdGroup54 = ids;
        ids = new int[]{2130968821, 2130969008, 2130969047, 2130969048, 2130969162,
                2130969690, 2130969695};
        attrIdGroup55 = ids;
        // Group 58 holds only 2130968683, which is also index 0 of group 56.
        ids = new int[]{2130968683, 2130968684};
        attrIdGroup56 = ids;
        // Group 57 has 37 ids. It includes the 22 consecutive values 2130969062 to 2130969083,
        // which occupy indices 6 through 27.
        ids = new int[]{16842766, 2130968660, 2130968661, 2130968698, 2130969008,
                2130969025, 2130969062, 2130969063, 2130969064, 2130969065,
                2130969066, 2130969067, 2130969068, 2130969069, 2130969070,
                2130969071, 2130969072, 2130969073, 2130969074, 2130969075,
                2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
                2130969081, 2130969082, 2130969083, 2130969162, 2130969174,
                2130969413, 2130969624, 2130969650, 2130969672, 2130969680,
                2130969690, 2130969957};
        attrIdGroup57 = ids;
        ids = new int[]{2130968683};
        attrIdGroup58 = ids;
        // Group 59 is the unbroken run 2130969451 to 2130969489, 39 values. 2130969489 minus
        // 2130969451 plus one gives that count.
        ids = new int[]{2130969451, 2130969452, 2130969453, 2130969454, 2130969455,
                2130969456, 2130969457, 2130969458, 2130969459, 2130969460,
                2130969461, 2130969462, 2130969463, 2130969464, 2130969465,
                2130969466, 2130969467, 2130969468, 2130969469, 2130969470,
                2130969471, 2130969472, 2130969473, 2130969474, 2130969475,
                2130969476, 2130969477, 2130969478, 2130969479, 2130969480,
                2130969481, 2130969482, 2130969483, 2130969484, 2130969485,
                2130969486, 2130969487, 2130969488, 2130969489};
        attrIdGroup59 = ids;
        // Group 60 has 11 ids: one smaller value, the run 2130969090 to 2130969097, and two more.
        ids = new int[]{16842927, 2130969090, 2130969091, 2130969092, 2130969093,
                2130969094, 2130969095, 2130969096, 2130969097, 2130969228,
                2130969336};
        attrIdGroup60 = ids;
        ids = new int[]{2130969135, 2130969136, 2130969137, 2130969138, 2130969139,
                2130969140, 2130969141};
        attrIdGroup61 = ids;
        // Group 62 has ten ids: five smaller values, then five larger ones starting at 2130969132.
        ids = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969132,
                2130969142, 2130969143, 2130969144, 2130969955};
        attrIdGroup62 = ids;
        ids = new int[]{16843017, 16843264, 2130969147};
        attrIdGroup63 = ids;
        // Group 65 is group 64 without 16842960, so 16842961 sits at index 1 in group 65 and at
        // index 2 in group 64.
        ids = new int[]{16842755, 16842960, 16842961};
        attrIdGroup64 = ids;
        ids = new int[]{16842755, 16842961};
        attrIdGroup65 = ids;
        // Group 66 holds twelve values, all of them smaller than the large values used in most
        // other groups.
        ids = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        attrIdGroup66 = ids;
        ids = new int[]{16843173, 16844052};
        attrIdGroup67 = ids;
        ids = new int[]{2130968632, 2130969133, 2130969202};
        attrIdGroup68 = ids;
        // Group 69 has 14 ids, including the run 2130969189 to 2130969192.
        ids = new int[]{2130968627, 2130968695, 2130968718, 2130968917, 2130968938,
                2130969189, 2130969190, 2130969191, 2130969192, 2130969585,
                2130969652, 2130969653, 2130969654, 2130969970};
        attrIdGroup69 = ids;
        ids = new int[]{2130969358, 2130969359, 2130969360, 2130969587, 2130969589,
                2130969590, 2130969592, 2130969594};
        attrIdGroup70 = ids;
        ids = new int[]{2130969723, 2130969724, 2130969725, 2130969726};
        attrIdGroup71 = ids;
        // Group 72 has 19 ids. Group 164 is a subset of it: group 72 without 16843551 and the last
        // seven larger values.
        ids = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843770, 16843840,
                2130968942, 2130969148, 2130969542, 2130969544, 2130969946,
                2130969948, 2130969950};
        attrIdGroup72 = ids;
        // Groups 73 and 78 both have 21 ids and the same first 16. Group 73 ends with 2130969972
        // to 2130969976, group 78 with 2130969971 to 2130969975.
        ids = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130968942, 2130969148,
                2130969542, 2130969544, 2130969948, 2130969950, 2130969972,
                2130969973, 2130969974, 2130969975, 2130969976};
        attrIdGroup73 = ids;
        // Groups 74, 75 and 76 are three consecutive empty arrays, each a separate allocation.
        ids = new int[0];
        attrIdGroup74 = ids;
        ids = new int[0];
        attrIdGroup75 = ids;
        ids = new int[0];
        attrIdGroup76 = ids;
        // Group 77 has twelve ids, including the run 2130969605 to 2130969608.
        ids = new int[]{2130968942, 2130968987, 2130969148, 2130969237, 2130969544,
                2130969603, 2130969605, 2130969606, 2130969607, 2130969608,
                2130969718, 2130969948};
        attrIdGroup77 = ids;
        ids = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558,
                16843559, 16843560, 16843770, 16843840, 2130968942, 2130969148,
                2130969542, 2130969544, 2130969948, 2130969950, 2130969971,
                2130969972, 2130969973, 2130969974, 2130969975};
        attrIdGroup78 = ids;
        // Group 79 has 13 ids in three runs and two single values.
        ids = new int[]{2130969148, 2130969544, 2130969545, 2130969546, 2130969577,
                2130969579, 2130969580, 2130969952, 2130969953, 2130969954,
                2130969965, 2130969966, 2130969967};
        attrIdGroup79 = ids;
        // Group 80 has 76 ids. Its long run skips 2130969291, which groups 41, 45 and 128 include,
        // so 2130969292 directly follows 2130969290 here.
        ids = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001,
                16843002, 16843701, 16843702, 2130968680, 2130968681,
                2130968682, 2130968756, 2130968898, 2130968899, 2130969152,
                2130969257, 2130969258, 2130969259, 2130969260, 2130969261,
                2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
                2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
                2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
                2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
                2130969287, 2130969288, 2130969289, 2130969290, 2130969292,
                2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
                2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
                2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969316,
                2130969329, 2130969412, 2130969417, 2130969491, 2130969495};
        attrIdGroup80 = ids;
        // Group 81 holds five smaller values followed by four larger ones. 16842948 sits at index
        // 1 here, while it heads groups 41, 42, 45, 46 and 80.
        ids = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968970,
                2130968975, 2130969447, 2130969689};
        attrIdGroup81 = ids;
        // Group 82 holds four values, all of them smaller than 2130968576.
        ids = new int[]{16842931, 16842996, 16842997, 16843137};
        attrIdGroup82 = ids;
        ids = new int[]{2130969193, 2130969197};
        attrIdGroup83 = ids;
        ids = new int[]{16843436, 16843437};
        attrIdGroup84 = ids;
        ids = new int[]{2130968792, 2130969186, 2130969187};
        attrIdGroup85 = ids;
        ids = new int[]{2130969442};
        attrIdGroup86 = ids;
        ids = new int[]{2130968653, 2130968654, 2130968655, 2130968656, 2130968660};
        attrIdGroup87 = ids;
        // Group 88 is the unbroken run 2130969361 to 2130969366, six values.
        ids = new int[]{2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
                2130969366};
        attrIdGroup88 = ids;
        // Group 89 has seven ids, ending with the run 2130969711 to 2130969714.
        ids = new int[]{16843296, 16843916, 2130969000, 2130969711, 2130969712,
                2130969713, 2130969714};
        attrIdGroup89 = ids;
        // Group 90 has 22 ids: six smaller values, then larger ones from 2130968660 at index 6.
        ids = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237,
                2130968660, 2130968661, 2130968926, 2130969008, 2130969175,
                2130969177, 2130969178, 2130969179, 2130969181, 2130969182,
                2130969650, 2130969672, 2130969680, 2130969760, 2130969761,
                2130969920};
        attrIdGroup90 = ids;
        // Group 91 holds four ids, two of them shared with group 32.
        ids = new int[]{16842766, 2130968761, 2130969669, 2130969717};
        attrIdGroup91 = ids;
        // Group 92 has 11 ids and ends with the run 2130969987 to 2130969989.
        ids = new int[]{16843277, 2130968660, 2130968953, 2130968954, 2130968955,
                2130968956, 2130969573, 2130969634, 2130969987, 2130969988,
                2130969989};
        attrIdGroup92 = ids;
        ids = new int[]{16843191, 16843192, 16843193, 16843194, 2130969209, 2130969221,
                2130969222, 2130969229, 2130969230, 2130969235};
        attrIdGroup93 = ids;
        // Group 94 has 13 ids, including 2130969760 and 2130969761, a pair that also appears in
        // groups 90, 136 and 140.
        ids = new int[]{16843237, 2130968739, 2130968763, 2130968765, 2130968766,
                2130968767, 2130968768, 2130969650, 2130969672, 2130969680,
                2130969751, 2130969760, 2130969761};
        attrIdGroup94 = ids;
        // Group 95 has 11 ids. Group 99 is a subset of it, and so is group 153, whose single value
        // 2130969959 is the last element here.
        ids = new int[]{16843015, 2130968724, 2130968726, 2130968728, 2130968729,
                2130968734, 2130968755, 2130968770, 2130969026, 2130969033,
                2130969959};
        attrIdGroup95 = ids;
        ids = new int[]{2130969752, 2130969753};
        attrIdGroup96 = ids;
        ids = new int[]{2130968971, 2130968973, 2130968974, 2130968976, 2130969246};
        attrIdGroup97 = ids;
        // Group 98 is the unbroken run 2130969548 to 2130969560, 13 values.
        ids = new int[]{2130969548, 2130969549, 2130969550, 2130969551, 2130969552,
                2130969553, 2130969554, 2130969555, 2130969556, 2130969557,
                2130969558, 2130969559, 2130969560};
        attrIdGroup98 = ids;
        ids = new int[]{2130968734, 2130969959};
        attrIdGroup99 = ids;
        // This pair also appears inside groups 24, 25, 31, 57, 90, 94, 121, 122, 140, 141, 145 and
        // 159.
        ids = new int[]{2130969672, 2130969680};
        attrIdGroup100 = ids;
        ids = new int[]{2130969883, 2130969884, 2130969885, 2130969886, 2130969939,
                2130969940, 2130969941};
        attrIdGroup101 = ids;
        // Groups 102 and 103 differ only in their first element. They share 16844159 and
        // 2130969335 at indices 1 and 2.
        ids = new int[]{16843958, 16844159, 2130969335};
        attrIdGroup102 = ids;
        ids = new int[]{16842804, 16844159, 2130969335};
        attrIdGroup103 = ids;
        ids = new int[]{2130968660, 2130968809, 2130969238};
        attrIdGroup104 = ids;
        ids = new int[]{2130969354, 2130969356, 2130969567, 2130969769, 2130969906};
        attrIdGroup105 = ids;
        // Five of group 106's six ids also occur in group 107; 16843232 does not.
        ids = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        attrIdGroup106 = ids;
        // Group 107 has 23 ids: thirteen smaller values, then ten larger ones from 2130968591.
        ids = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
                16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
                16843375, 2130968591, 2130968611, 2130968613, 2130968626,
                2130968902, 2130969181, 2130969182, 2130969575, 2130969687,
                2130969928};
        attrIdGroup107 = ids;
        ids = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
                16843057, 2130969623, 2130969762};
        attrIdGroup108 = ids;
        ids = new int[]{2130969496, 2130969497, 2130969498, 2130969499, 2130969500,
                2130969501};
        attrIdGroup109 = ids;
        ids = new int[]{2130968628, 2130968631, 2130968987, 2130969541, 2130969543,
                2130969603, 2130969627, 2130969628, 2130969629, 2130969948};
        attrIdGroup110 = ids;
        ids = new int[]{2130969531, 2130969532, 2130969533, 2130969534, 2130969535,
                2130969536, 2130969537, 2130969538};
        attrIdGroup111 = ids;
        ids = new int[]{2130969578, 2130969581};
        attrIdGroup112 = ids;
        // Group 113 has 25 ids. Ten of group 157's 14 ids occur here; 16843105 to 16843107 and
        // 2130969860 do not.
        ids = new int[]{16842901, 16842902, 16842903, 16842904, 16842927, 16843087,
                16843108, 16843692, 16844085, 2130968696, 2130968697,
                2130969656, 2130969852, 2130969853, 2130969854, 2130969855,
                2130969856, 2130969870, 2130969871, 2130969872, 2130969873,
                2130969875, 2130969876, 2130969877, 2130969878};
        attrIdGroup113 = ids;
        ids = new int[]{2130968635, 2130968939, 2130969248, 2130969502, 2130969542,
                2130969691};
        attrIdGroup114 = ids;
        ids = new int[]{2130968957, 2130969249};
        attrIdGroup115 = ids;
        ids = new int[]{2130969811, 2130969812, 2130969813};
        attrIdGroup116 = ids;
        ids = new int[]{2130968962};
        attrIdGroup117 = ids;
        ids = new int[]{16843093, 16843097, 16843173, 2130969357, 2130969672};
        attrIdGroup118 = ids;
        // Group 119 has 16 ids, including the run 2130969232 to 2130969235.
        ids = new int[]{2130968614, 2130968660, 2130969008, 2130969207, 2130969208,
                2130969213, 2130969214, 2130969218, 2130969219, 2130969220,
                2130969232, 2130969233, 2130969234, 2130969235, 2130969243,
                2130969448};
        attrIdGroup119 = ids;
        ids = new int[]{2130969562, 2130969563, 2130969564};
        attrIdGroup120 = ids;
        ids = new int[]{2130969155, 2130969216, 2130969450, 2130969587, 2130969592,
                2130969594, 2130969672, 2130969680};
        attrIdGroup121 = ids;
        // Group 122 has 36 ids. Its first four are smaller values, so the larger ones begin at
        // index 4 with 2130968702.
        ids = new int[]{16842931, 16842964, 16842973, 16843039, 2130968702,
                2130968973, 2130968974, 2130968998, 2130969008, 2130969155,
                2130969208, 2130969210, 2130969212, 2130969213, 2130969214,
                2130969215, 2130969220, 2130969221, 2130969222, 2130969223,
                2130969224, 2130969225, 2130969226, 2130969227, 2130969231,
                2130969233, 2130969235, 2130969236, 2130969448, 2130969672,
                2130969680, 2130969763, 2130969764, 2130969765, 2130969766,
                2130969930};
        attrIdGroup122 = ids;
        ids = new int[]{2130968805, 2130969810};
        attrIdGroup123 = ids;
        // Group 124 has 19 ids, including the runs 2130968983 to 985 and 2130969732 to 736.
        ids = new int[]{2130968641, 2130968983, 2130968984, 2130968985, 2130969334,
                2130969408, 2130969416, 2130969547, 2130969571, 2130969583,
                2130969651, 2130969732, 2130969733, 2130969734, 2130969735,
                2130969736, 2130969931, 2130969932, 2130969933};
        attrIdGroup124 = ids;
        ids = new int[]{2130969253, 2130969313, 2130969317, 2130969318, 2130969319,
                2130969320, 2130969321, 2130969322, 2130969323, 2130969328};
        attrIdGroup125 = ids;
        ids = new int[]{16843126, 16843465, 2130969584};
        attrIdGroup126 = ids;
        ids = new int[]{2130969748};
        attrIdGroup127 = ids;
        // All five of group 128's ids also occur in groups 41 and 45.
        ids = new int[]{16842972, 16843551, 2130969291, 2130969542, 2130969968};
        attrIdGroup128 = ids;
        ids = new int[]{2130969389};
        attrIdGroup129 = ids;
        ids = new int[]{2130969493, 2130969960};
        attrIdGroup130 = ids;
        ids = new int[]{2130969586, 2130969593};
        attrIdGroup131 = ids;
        // Group 132 has 12 ids, including the run 2130969084 to 2130969088.
        ids = new int[]{16842948, 16842987, 16842993, 2130969084, 2130969085,
                2130969086, 2130969087, 2130969088, 2130969250, 2130969648,
                2130969727, 2130969739};
        attrIdGroup132 = ids;
        ids = new int[]{2130969657, 2130969738};
        attrIdGroup133 = ids;
        ids = new int[]{2130969201};
        attrIdGroup134 = ids;
        ids = new int[]{2130968690};
        attrIdGroup135 = ids;
        ids = new int[]{16842804, 16843087, 16843088, 2130968660, 2130968958,
                2130968960, 2130969008, 2130969146, 2130969163, 2130969567,
                2130969760, 2130969761, 2130969904};
        attrIdGroup136 = ids;
        // Group 137 has 29 ids: seven smaller values at indices 0 to 6, then 22 larger ones.
        ids = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
                16843364, 2130968629, 2130968630, 2130968643, 2130968650,
                2130968660, 2130968811, 2130968892, 2130968959, 2130969151,
                2130969155, 2130969163, 2130969183, 2130969247, 2130969630,
                2130969631, 2130969662, 2130969663, 2130969664, 2130969767,
                2130969776, 2130969958, 2130969969};
        attrIdGroup137 = ids;
        // Group 138 is the unbroken run 2130969696 to 2130969708, 13 values.
        ids = new int[]{2130969696, 2130969697, 2130969698, 2130969699, 2130969700,
                2130969701, 2130969702, 2130969703, 2130969704, 2130969705,
                2130969706, 2130969707, 2130969708};
        attrIdGroup138 = ids;
        ids = new int[]{2130968921, 2130968922, 2130968923, 2130968924, 2130968925,
                2130968927, 2130968928, 2130968929, 2130968930, 2130968931};
        attrIdGroup139 = ids;
        // Group 140 has 11 ids: the full run 2130968909 to 2130968915, then two pairs also found
        // in other groups.
        ids = new int[]{2130968909, 2130968910, 2130968911, 2130968912, 2130968913,
                2130968914, 2130968915, 2130969672, 2130969680, 2130969760,
                2130969761};
        attrIdGroup140 = ids;
        ids = new int[]{16843039, 16843040, 16843840, 2130968660, 2130968685,
                2130968920, 2130969672, 2130969680};
        attrIdGroup141 = ids;
        ids = new int[]{2130968731, 2130968871, 2130969658};
        attrIdGroup142 = ids;
        // Group 143 has 25 ids: five smaller values, then twenty larger ones in short runs.
        ids = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969153,
                2130969154, 2130969241, 2130969242, 2130969494, 2130969881,
                2130969882, 2130969887, 2130969888, 2130969889, 2130969893,
                2130969894, 2130969895, 2130969899, 2130969900, 2130969901,
                2130969935, 2130969936, 2130969937, 2130969942};
        attrIdGroup143 = ids;
        ids = new int[]{2130969720, 2130969721, 2130969722};
        attrIdGroup144 = ids;
        ids = new int[]{16843039, 2130968612, 2130968633, 2130968657, 2130968660,
                2130968661, 2130969008, 2130969409, 2130969672, 2130969680};
        attrIdGroup145 = ids;
        // Group 146 ends with 2130969618, a value also present in groups 01 and 161.
        ids = new int[]{16842930, 16843126, 16843131, 16843362, 2130969618};
        attrIdGroup146 = ids;
        ids = new int[]{16842960, 2130968900};
        attrIdGroup147 = ids;
        // Same contents as group 09 but a distinct allocation, so attrIdGroup09 == attrIdGroup148
        // is false while java.util.Arrays.equals on the two returns true. Writing an element
        // through one field leaves the other unchanged.
        ids = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        attrIdGroup148 = ids;
        // Group 149 holds only 16843161, also present in groups 10 and 11.
        ids = new int[]{16843161};
        attrIdGroup149 = ids;
        ids = new int[]{2130968961};
        attrIdGroup150 = ids;
        ids = new int[]{2130968701, 2130968806, 2130968986, 2130969330, 2130969649,
                2130969694, 2130969929};
        attrIdGroup151 = ids;
        // Group 152 has 14 ids. Its third, 16843074, is also the first element of group 17.
        ids = new int[]{16843044, 16843045, 16843074, 2130969692, 2130969731, 2130969777,
                2130969778, 2130969780, 2130969890, 2130969891, 2130969892,
                2130969934, 2130969944, 2130969945};
        attrIdGroup152 = ids;
        ids = new int[]{2130969959};
        attrIdGroup153 = ids;
        ids = new int[]{16842754, 16842994, 16843087};
        attrIdGroup154 = ids;
        // Group 155 has 27 ids from the span 2130969781 to 2130969809. 2130969803 and 2130969806
        // are missing, so 2130969804 sits at index 22 rather than 23.
        ids = new int[]{2130969781, 2130969782, 2130969783, 2130969784, 2130969785,
                2130969786, 2130969787, 2130969788, 2130969789, 2130969790,
                2130969791, 2130969792, 2130969793, 2130969794, 2130969795,
                2130969796, 2130969797, 2130969798, 2130969799, 2130969800,
                2130969801, 2130969802, 2130969804, 2130969805, 2130969807,
                2130969808, 2130969809};
        attrIdGroup155 = ids;
        // Group 156 has 16 ids: twelve smaller values, then four larger ones.
        ids = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
                2130969134, 2130969143, 2130969814, 2130969869};
        attrIdGroup156 = ids;
        ids = new int[]{16842901, 16842902, 16842903, 16843087, 16843105, 16843106,
                16843107, 16843108, 16843692, 2130968696, 2130968697,
                2130969860, 2130969870, 2130969871};
        attrIdGroup157 = ids;
        ids = new int[]{2130969864};
        attrIdGroup158 = ids;
        // Group 159 has 74 ids, the largest group after 20, 41, 46, 45, 42 and 80.
        ids = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095,
                16843098, 2130968707, 2130968708, 2130968709, 2130968710,
                2130968711, 2130968712, 2130968713, 2130968714, 2130968715,
                2130968716, 2130968717, 2130968932, 2130968933, 2130968934,
                2130968935, 2130968936, 2130968937, 2130968940, 2130968941,
                2130969015, 2130969016, 2130969017, 2130969018, 2130969019,
                2130969020, 2130969021, 2130969022, 2130969027, 2130969028,
                2130969029, 2130969030, 2130969031, 2130969032, 2130969034,
                2130969035, 2130969038, 2130969157, 2130969158, 2130969159,
                2130969160, 2130969166, 2130969167, 2130969168, 2130969169,
                2130969598, 2130969599, 2130969600, 2130969601, 2130969602,
                2130969611, 2130969612, 2130969613, 2130969620, 2130969621,
                2130969622, 2130969672, 2130969680, 2130969741, 2130969742,
                2130969743, 2130969744, 2130969745, 2130969746, 2130969747,
                2130969773, 2130969774, 2130969775};
        attrIdGroup159 = ids;
        ids = new int[]{16842804, 2130969023, 2130969024};
        attrIdGroup160 = ids;
        // Group 161 has 30 ids, including the run 2130968903 to 2130968908 that also appears in
        // group 01.
        ids = new int[]{16842927, 16843072, 2130968725, 2130968819, 2130968820,
                2130968903, 2130968904, 2130968905, 2130968906, 2130968907,
                2130968908, 2130969353, 2130969355, 2130969410, 2130969448,
                2130969565, 2130969566, 2130969618, 2130969768, 2130969770,
                2130969771, 2130969905, 2130969909, 2130969910, 2130969911,
                2130969912, 2130969913, 2130969914, 2130969916, 2130969917};
        attrIdGroup161 = ids;
        // Group 162 has eight ids. Only the last, 2130968660 at index 7, is one of the larger
        // values.
        ids = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072,
                16843087, 2130968660};
        attrIdGroup162 = ids;
        // 2130969990 is the largest literal in the block. It stays 16513657 below
        // Integer.MAX_VALUE, 2147483647, so it compiles as an int literal.
        ids = new int[]{2130969990};
        attrIdGroup163 = ids;
        // Group 164 has twelve ids, all of them also in group 72.
        ids = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
                16843558, 16843559, 16843560, 16843770, 16843840, 2130969946};
        attrIdGroup164 = ids;
        ids = new int[]{16842960, 2130968649, 2130968896, 2130968897, 2130969003,
                2130969249, 2130969539, 2130969603, 2130969740, 2130969947,
                2130969949};
        attrIdGroup165 = ids;
        ids = new int[]{2130968900, 2130969643, 2130969644, 2130969645, 2130969646};
        attrIdGroup166 = ids;
        // 16842752 at index 0 is the smallest value anywhere in the block.
        ids = new int[]{16842752, 16842970, 2130969588, 2130969591, 2130969879};
        attrIdGroup167 = ids;
        ids = new int[]{16842964, 2130968660, 2130968661};
        attrIdGroup168 = ids;
        // Group 169 holds only 16842948, the first element of groups 41, 42, 45, 46, 80 and 132.
        ids = new int[]{16842948};
        attrIdGroup169 = ids;
        ids = new int[]{16842960, 16842994, 16842995};
        attrIdGroup170 = ids;
        // Group 171 has 15 ids. It shares 16842960, 2130969003, 2130969539, 2130969603 and
        // 2130969947 with group 165.
        ids = new int[]{16842960, 2130968576, 2130968577, 2130968804, 2130969003,
                2130969184, 2130969185, 2130969539, 2130969544, 2130969582,
                2130969603, 2130969671, 2130969947, 2130969956, 2130969964};
        attrIdGroup171 = ids;
        ids = new int[]{2130968895};
        // This is the last store. When the block ends, class initialization completes and every
        // field refers to its array.
        attrIdGroup172 = ids;
    }
}
