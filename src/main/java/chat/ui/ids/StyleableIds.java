package chat.ui.ids;

/**
 * The MQImageView array holds attribute IDs in ascending order, as obtainStyledAttributes expects.
 * Each MQImageView_ constant indexes both that array and the returned TypedArray, so the array
 * order and offsets 0 to 5 must change together.
 */
public final class StyleableIds {
  /**  Attributes that can be used with a MQImageView.
   */
  public static final int[] MQImageView = {
      0x01010119, 0x7f040246, 0x7f040247, 0x7f040248,
      0x7f040249, 0x7f04024a
    };
  /**
    * <p>This symbol is the offset where the {@link android.R.attr#src}
    * attribute's value can be found in the {@link #MQImageView} array.
    */
  public static final int MQImageView_android_src = 0;
  /**
    * <p>This symbol is the offset where the mq_iv_borderColor
    * attribute's value can be found in the {@link #MQImageView} array.
    */
  public static final int MQImageView_mq_iv_borderColor = 1;
  /**
    * <p>This symbol is the offset where the mq_iv_borderWidth
    * attribute's value can be found in the {@link #MQImageView} array.
    */
  public static final int MQImageView_mq_iv_borderWidth = 2;
  /**
    * <p>This symbol is the offset where the mq_iv_cornerRadius
    * attribute's value can be found in the {@link #MQImageView} array.
    */
  public static final int MQImageView_mq_iv_cornerRadius = 3;
  /**
    * <p>This symbol is the offset where the mq_iv_isCircle
    * attribute's value can be found in the {@link #MQImageView} array.
    */
  public static final int MQImageView_mq_iv_isCircle = 4;
  /**
    * <p>This symbol is the offset where the mq_iv_isSquare
    * attribute's value can be found in the {@link #MQImageView} array.
    */
  public static final int MQImageView_mq_iv_isSquare = 5;
}
