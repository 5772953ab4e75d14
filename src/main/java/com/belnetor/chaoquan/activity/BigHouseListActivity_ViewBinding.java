/*
 * The constructor does all the work in one pass over the source view. Plain views are looked up
 * and cast straight into target fields. Views that take clicks are looked up raw, cast into their
 * field if they have one, saved in a view* field and given a listener. unbind() mirrors this in
 * three steps: target fields to null, then listeners detached through the saved views, then
 * this.target to null. The view* fields and this.target are written only by the constructor and
 * read only by unbind(), so the one required order of calls is: construct, then unbind at most
 * once.
 */
package com.belnetor.chaoquan.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.opensource.svgaplayer.SVGAImageView;
import com.belnetor.chaoquan.R;
import com.belnetor.chaoquan.view.PkProgressBar;
import com.belnetor.chaoquan.view.ProgressTextView2;
import com.xw.repo.BubbleSeekBar;

/**
 * Binds the views of BigHouseListActivity's room layout into the activity's fields and routes every bound
 * click to its single onViewClicked(View) handler. One instance serves one target. After unbind()
 * it holds no target and cannot be reused.
 */
public class BigHouseListActivity_ViewBinding<T extends BigHouseListActivity> implements Unbinder {
  /**
   * The listeners use the constructor's final parameter, which shadows this field. Nulling this
   * field in unbind() therefore does not reach them, which is why each listener has to be detached
   * by hand.
   */
  protected T target;

  /**
   * Each view that gets a click listener is kept here so unbind() can detach the listener later.
   */
  private View viewLivingLayoutFl;

  /**
   * The view* fields pair one-to-one with the listeners set in the constructor: 27 in all, 15 for
   * views that also fill a target field and 12 for click-only views.
   */
  private View viewHeadIv;

  private View viewFocusTv;

  private View viewTotalNumberTv;

  private View viewLiveLianmaiIv;

  private View viewLiveMsgIv;

  private View viewCameraIv;

  private View viewIvDermabrasion;

  private View viewIvBright;

  private View viewBeautyTv;

  private View viewLianmaiTv;

  private View viewLivePkIv;

  private View viewCloseLianmaiImg;

  private View viewPkCloseImg;

  private View viewGiftIv;

  /**
   * viewCloseIv and the fields after it belong to views that have no target field.
   */
  private View viewCloseIv;

  private View viewCameraTv;

  private View viewStartLiveTv;

  private View viewLiveCloseIv;

  private View viewQqIv;

  private View viewWeChatIv;

  private View viewWeCircleIv;

  private View viewQzoneIv;

  private View viewShareIv;

  private View viewInputTv;

  private View viewDealOneTv;

  /**
   * Last of the saved views. A new clickable view needs a field here, a lookup and listener in the
   * constructor, and a detach in unbind().
   */
  private View viewConnectTv;

  /**
   * Binding runs in order and stops at the first failure. Each lookup below throws as soon as an
   * id is missing from source or a view has the wrong type. The views bound before that point stay
   * set on the target, and no unbinder exists to clear them. target is final because every
   * anonymous listener captures it.
   */
  public BigHouseListActivity_ViewBinding(final T target, View source) {
    // Stored for unbind() alone; nothing in the constructor reads the field back.
    this.target = target;

    // One scratch variable is reused for every clickable lookup, so each result must be copied
    // into its own view* field before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType both looks up the id and casts it. The quoted "field '...'" text only
    // feeds the exception message, so keep it in step with the field name when either is renamed.
    target.mContentFl = Utils.findRequiredViewAsType(source, R.id.content_fl, "field 'mContentFl'", ConstraintLayout.class);
    // Field-only lookups like this one attach nothing, so unbind() only has to null the field.
    target.mContentSmallFl = Utils.findRequiredViewAsType(source, R.id.content_small_fl, "field 'mContentSmallFl'", ConstraintLayout.class);
    target.mFurryCoverIv = Utils.findRequiredViewAsType(source, R.id.furry_cover_iv, "field 'mFurryCoverIv'", ImageView.class);
    target.mLiveEndTv = Utils.findRequiredViewAsType(source, R.id.live_end_tv, "field 'mLiveEndTv'", TextView.class);
    target.pk_layout = Utils.findRequiredViewAsType(source, R.id.pk_layout, "field 'pk_layout'", RelativeLayout.class);
    target.mStartLiveFl = Utils.findRequiredViewAsType(source, R.id.start_live_fl, "field 'mStartLiveFl'", FrameLayout.class);
    // A view that is both a field and a click source takes three steps. findRequiredView fetches
    // the raw view, castView checks its type for the field, and the raw view is stored for
    // unbind(). Keep all three together when adding another such view.
    view = Utils.findRequiredView(source, R.id.living_layout_fl, "field 'mLivingLayoutFl' and method 'onViewClicked'");
    // The field and the saved view are the same object; the cast only narrows its static type.
    target.mLivingLayoutFl = Utils.castView(view, R.id.living_layout_fl, "field 'mLivingLayoutFl'", FrameLayout.class);
    viewLivingLayoutFl = view;
    // Every listener here calls the same onViewClicked, which can tell the sources apart only by
    // the view it receives. A new clickable id therefore also needs handling there.
    // DebouncingOnClickListener keeps one gate shared by all its instances and reopens it only on
    // a later frame. Two different buttons tapped almost together therefore deliver only the first
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Click listeners run on the main thread, so onViewClicked can touch views directly.
        target.onViewClicked(v);
      }
    });
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.cover_iv, "field 'mCoverIv'", ImageView.class);
    target.mStartBottomLl = Utils.findRequiredViewAsType(source, R.id.start_bottom_ll, "field 'mStartBottomLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.head_iv, "field 'mHeadIv' and method 'onViewClicked'");
    target.mHeadIv = Utils.castView(view, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    viewHeadIv = view;
    // The listener block repeats unchanged for every clickable view; only the view* field it is
    // saved in differs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mNickTv and mFocusNumberTv are display-only. Giving either a click means switching to the
    // three-step form above and adding a view* field.
    target.mNickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'mNickTv'", TextView.class);
    target.mFocusNumberTv = Utils.findRequiredViewAsType(source, R.id.focus_number_tv, "field 'mFocusNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focus_tv, "field 'mFocusTv' and method 'onViewClicked'");
    target.mFocusTv = Utils.castView(view, R.id.focus_tv, "field 'mFocusTv'", TextView.class);
    viewFocusTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // total_number_tv is a TextView that still takes clicks; the click wiring does not depend on
    // the view's type.
    view = Utils.findRequiredView(source, R.id.total_number_tv, "field 'mTotalNumberTv' and method 'onViewClicked'");
    target.mTotalNumberTv = Utils.castView(view, R.id.total_number_tv, "field 'mTotalNumberTv'", TextView.class);
    viewTotalNumberTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_lianmai_iv, "field 'live_lianmai_iv' and method 'onViewClicked'");
    target.live_lianmai_iv = Utils.castView(view, R.id.live_lianmai_iv, "field 'live_lianmai_iv'", ImageView.class);
    viewLiveLianmaiIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_msg_iv, "field 'live_msg_iv' and method 'onViewClicked'");
    target.live_msg_iv = Utils.castView(view, R.id.live_msg_iv, "field 'live_msg_iv'", ImageView.class);
    viewLiveMsgIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the view is assigned. This binding sets no adapter or layout manager on it, and the
    // same holds for the other RecyclerView fields below.
    target.mTopUserRv = Utils.findRequiredViewAsType(source, R.id.top_user_rv, "field 'mTopUserRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.camera_iv, "field 'mCameraIv' and method 'onViewClicked'");
    target.mCameraIv = Utils.castView(view, R.id.camera_iv, "field 'mCameraIv'", ImageView.class);
    viewCameraIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMessageRv = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'mMessageRv'", RecyclerView.class);
    target.mGiftContainerLl = Utils.findRequiredViewAsType(source, R.id.gift_container_ll, "field 'mGiftContainerLl'", LinearLayout.class);
    target.mTopInfoLl = Utils.findRequiredViewAsType(source, R.id.top_info_ll, "field 'mTopInfoLl'", LinearLayout.class);
    // Typed as SVGAImageView, so the layout must declare that class or a subclass of it, or
    // binding throws.
    target.mGifSv = Utils.findRequiredViewAsType(source, R.id.gif_sv, "field 'mGifSv'", SVGAImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", BubbleSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_dermabrasion, "field 'ivDermabrasion' and method 'onViewClicked'");
    target.ivDermabrasion = Utils.castView(view, R.id.iv_dermabrasion, "field 'ivDermabrasion'", ImageView.class);
    viewIvDermabrasion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivDermabrasion and ivBright get listeners, but seekBar, bound just before them, does not;
    // this binding reports no changes on the seek bar.
    view = Utils.findRequiredView(source, R.id.iv_bright, "field 'ivBright' and method 'onViewClicked'");
    target.ivBright = Utils.castView(view, R.id.iv_bright, "field 'ivBright'", ImageView.class);
    viewIvBright = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBeauty = Utils.findRequiredViewAsType(source, R.id.ll_beauty, "field 'llBeauty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.beauty_tv, "field 'beautyTv' and method 'onViewClicked'");
    target.beautyTv = Utils.castView(view, R.id.beauty_tv, "field 'beautyTv'", TextView.class);
    viewBeautyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lianmai_tv and live_lianmai_iv are two separate click sources with separate view* fields, so
    // onViewClicked must handle both ids.
    view = Utils.findRequiredView(source, R.id.lianmai_tv, "field 'lianmai_tv' and method 'onViewClicked'");
    target.lianmai_tv = Utils.castView(view, R.id.lianmai_tv, "field 'lianmai_tv'", TextView.class);
    viewLianmaiTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_pk_iv, "field 'live_pk_iv' and method 'onViewClicked'");
    target.live_pk_iv = Utils.castView(view, R.id.live_pk_iv, "field 'live_pk_iv'", ImageView.class);
    viewLivePkIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lianmai_layout gets no listener, so this binding routes no taps on it to onViewClicked.
    target.lianmai_layout = Utils.findRequiredViewAsType(source, R.id.lianmai_layout, "field 'lianmai_layout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.close_lianmai_img, "field 'close_lianmai_img' and method 'onViewClicked'");
    target.close_lianmai_img = Utils.castView(view, R.id.close_lianmai_img, "field 'close_lianmai_img'", ImageView.class);
    viewCloseLianmaiImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three are typed only as ViewGroup, so the layout may use any container for them
    // without a change to this binding.
    target.mLeftContainer = Utils.findRequiredViewAsType(source, R.id.left_container, "field 'mLeftContainer'", ViewGroup.class);
    target.mRightContainer = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'mRightContainer'", ViewGroup.class);
    target.mPkContainer = Utils.findRequiredViewAsType(source, R.id.pk_container, "field 'mPkContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.pk_close_img, "field 'pk_close_img' and method 'onViewClicked'");
    target.pk_close_img = Utils.castView(view, R.id.pk_close_img, "field 'pk_close_img'", ImageView.class);
    viewPkCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // pk_start01 and pk_start02, like the numbered pairs below, are bound as separate fields;
    // nothing here groups them.
    target.pk_start01 = Utils.findRequiredViewAsType(source, R.id.pk_start01, "field 'pk_start01'", ImageView.class);
    target.pk_start02 = Utils.findRequiredViewAsType(source, R.id.pk_start02, "field 'pk_start02'", ImageView.class);
    // Field and id names diverge here and below (left to mLeft, progressbarcard to
    // mPkProgressBarCard, live_time to mTime, result to mResultImageView), so trace a view by its
    // id, not by its field name.
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.left, "field 'mLeft'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right, "field 'mRight'", TextView.class);
    target.mPkProgressBarCard = Utils.findRequiredViewAsType(source, R.id.progressbarcard, "field 'mPkProgressBarCard'", CardView.class);
    // These custom view classes are checked by exact type at bind time, so renaming or moving them
    // means this binding must change in step.
    target.mPkWaitProgress = Utils.findRequiredViewAsType(source, R.id.pk_wait_progress, "field 'mPkWaitProgress'", ProgressTextView2.class);
    target.mPkProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mPkProgressBar'", PkProgressBar.class);
    target.live_start_pk_layout = Utils.findRequiredViewAsType(source, R.id.live_start_pk_layout, "field 'live_start_pk_layout'", LinearLayout.class);
    target.user_pk_msg_layout = Utils.findRequiredViewAsType(source, R.id.user_pk_msg_layout, "field 'user_pk_msg_layout'", RelativeLayout.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.live_time, "field 'mTime'", TextView.class);
    target.mResultImageView = Utils.findRequiredViewAsType(source, R.id.result, "field 'mResultImageView'", ImageView.class);
    target.pk_result01_img = Utils.findRequiredViewAsType(source, R.id.pk_result01_img, "field 'pk_result01_img'", ImageView.class);
    target.pk_result02_img = Utils.findRequiredViewAsType(source, R.id.pk_result02_img, "field 'pk_result02_img'", ImageView.class);
    target.time_layout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'time_layout'", LinearLayout.class);
    target.pk_layout01 = Utils.findRequiredViewAsType(source, R.id.pk_layout01, "field 'pk_layout01'", RelativeLayout.class);
    target.pk_user_img01 = Utils.findRequiredViewAsType(source, R.id.pk_user_img01, "field 'pk_user_img01'", ImageView.class);
    target.pk_user_nickName01 = Utils.findRequiredViewAsType(source, R.id.pk_user_nickName01, "field 'pk_user_nickName01'", TextView.class);
    target.pk_user_img02 = Utils.findRequiredViewAsType(source, R.id.pk_user_img02, "field 'pk_user_img02'", ImageView.class);
    target.pk_user_nickName02 = Utils.findRequiredViewAsType(source, R.id.pk_user_nickName02, "field 'pk_user_nickName02'", TextView.class);
    // gift_iv is the last view that is both a field and a click source; the click-only block
    // starts after the remaining field lookups.
    view = Utils.findRequiredView(source, R.id.gift_iv, "field 'gift_iv' and method 'onViewClicked'");
    target.gift_iv = Utils.castView(view, R.id.gift_iv, "field 'gift_iv'", ImageView.class);
    viewGiftIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as CountdownView; like every typed lookup, its class is checked at bind time.
    target.cuntdown_view = Utils.findRequiredViewAsType(source, R.id.cuntdown_view, "field 'cuntdown_view'", CountdownView.class);
    target.pk_level_layout = Utils.findRequiredViewAsType(source, R.id.pk_level_layout, "field 'pk_level_layout'", LinearLayout.class);
    // The two PK lists differ only by id. Because both have the same type, swapping
    // pk_left_recyclerview and pk_right_recyclerview in the layout would still bind without error.
    target.pk_left_recyclerview = Utils.findRequiredViewAsType(source, R.id.pk_left_recyclerview, "field 'pk_left_recyclerview'", RecyclerView.class);
    target.pk_right_recyclerview = Utils.findRequiredViewAsType(source, R.id.pk_right_recyclerview, "field 'pk_right_recyclerview'", RecyclerView.class);
    // From here on the views are bound only for clicks. The target has no field for them, so the
    // stored view is the only handle unbind() has to detach the listener.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'");
    // Stored only for unbind(); the target never receives close_iv as a field.
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_tv, "method 'onViewClicked'");
    viewCameraTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_live_tv, "method 'onViewClicked'");
    viewStartLiveTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // live_close_iv and close_iv are different ids with different listeners, though both call the
    // same method.
    view = Utils.findRequiredView(source, R.id.live_close_iv, "method 'onViewClicked'");
    viewLiveCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // qq_iv, we_chat_iv, we_circle_iv and qzone_iv, like the rest of this block, reach the
    // activity only as the v argument of onViewClicked.
    view = Utils.findRequiredView(source, R.id.qq_iv, "method 'onViewClicked'");
    viewQqIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.we_chat_iv, "method 'onViewClicked'");
    viewWeChatIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.we_circle_iv, "method 'onViewClicked'");
    viewWeCircleIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qzone_iv, "method 'onViewClicked'");
    viewQzoneIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_iv, "method 'onViewClicked'");
    viewShareIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // input_tv takes only clicks here; this binding attaches no text or focus listener.
    view = Utils.findRequiredView(source, R.id.input_tv, "method 'onViewClicked'");
    viewInputTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.deal_one_tv, "method 'onViewClicked'");
    viewDealOneTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // connect_tv is the last lookup, and the constructor returns only after it succeeds. Every
    // view* field is therefore set whenever unbind() can run, which is why unbind() dereferences
    // them without a check.
    view = Utils.findRequiredView(source, R.id.connect_tv, "method 'onViewClicked'");
    viewConnectTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Like every listener above, this one passes v unchanged, so its id is the only thing that
        // tells connect_tv apart.
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes everything the constructor set. It can run successfully only once.
   */
  @Override
  public void unbind() {
    // A local copy lets the check and the field clearing below use one reference, even though
    // this.target is nulled at the end.
    T target = this.target;
    // A second call ends here, because the last step of the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields means the activity object no longer holds views of a hierarchy that is
    // being discarded.
    target.mContentFl = null;
    // Fields set by findRequiredViewAsType hold no listener, so nulling them is their only
    // cleanup.
    target.mContentSmallFl = null;
    target.mFurryCoverIv = null;
    target.mLiveEndTv = null;
    target.pk_layout = null;
    target.mStartLiveFl = null;
    // mLivingLayoutFl and the other clickable fields are cleared here and detached below through
    // their view* copies. Both steps are needed, because the target field and the saved view are
    // separate references.
    target.mLivingLayoutFl = null;
    target.mCoverIv = null;
    target.mStartBottomLl = null;
    target.mHeadIv = null;
    target.mNickTv = null;
    target.mFocusNumberTv = null;
    target.mFocusTv = null;
    target.mTotalNumberTv = null;
    target.live_lianmai_iv = null;
    target.live_msg_iv = null;
    target.mTopUserRv = null;
    target.mCameraIv = null;
    target.mMessageRv = null;
    target.mGiftContainerLl = null;
    target.mTopInfoLl = null;
    target.mGifSv = null;
    target.seekBar = null;
    target.ivDermabrasion = null;
    target.ivBright = null;
    target.llBeauty = null;
    target.beautyTv = null;
    target.lianmai_tv = null;
    target.live_pk_iv = null;
    target.lianmai_layout = null;
    target.close_lianmai_img = null;
    target.mLeftContainer = null;
    target.mRightContainer = null;
    target.mPkContainer = null;
    target.pk_close_img = null;
    target.pk_start01 = null;
    target.pk_start02 = null;
    target.mLeft = null;
    target.mRight = null;
    target.mPkProgressBarCard = null;
    target.mPkWaitProgress = null;
    target.mPkProgressBar = null;
    target.live_start_pk_layout = null;
    target.user_pk_msg_layout = null;
    target.mTime = null;
    target.mResultImageView = null;
    target.pk_result01_img = null;
    target.pk_result02_img = null;
    target.time_layout = null;
    target.pk_layout01 = null;
    target.pk_user_img01 = null;
    target.pk_user_nickName01 = null;
    target.pk_user_img02 = null;
    target.pk_user_nickName02 = null;
    target.gift_iv = null;
    target.cuntdown_view = null;
    target.pk_level_layout = null;
    target.pk_left_recyclerview = null;
    // This list follows the constructor's order. A field added there but not here keeps its view
    // on the target after unbind().
    target.pk_right_recyclerview = null;

    // Each listener captures target, so a view kept alive elsewhere would otherwise keep the
    // activity reachable through its listener. The listener is removed before the field is nulled;
    // the reverse order would throw NullPointerException.
    viewLivingLayoutFl.setOnClickListener(null);
    // Nulling the saved view after detaching it means this binding object, if still referenced,
    // stops holding the view too.
    viewLivingLayoutFl = null;
    viewHeadIv.setOnClickListener(null);
    viewHeadIv = null;
    viewFocusTv.setOnClickListener(null);
    viewFocusTv = null;
    viewTotalNumberTv.setOnClickListener(null);
    viewTotalNumberTv = null;
    viewLiveLianmaiIv.setOnClickListener(null);
    viewLiveLianmaiIv = null;
    viewLiveMsgIv.setOnClickListener(null);
    viewLiveMsgIv = null;
    viewCameraIv.setOnClickListener(null);
    viewCameraIv = null;
    viewIvDermabrasion.setOnClickListener(null);
    viewIvDermabrasion = null;
    viewIvBright.setOnClickListener(null);
    viewIvBright = null;
    viewBeautyTv.setOnClickListener(null);
    viewBeautyTv = null;
    viewLianmaiTv.setOnClickListener(null);
    viewLianmaiTv = null;
    viewLivePkIv.setOnClickListener(null);
    viewLivePkIv = null;
    viewCloseLianmaiImg.setOnClickListener(null);
    viewCloseLianmaiImg = null;
    viewPkCloseImg.setOnClickListener(null);
    viewPkCloseImg = null;
    viewGiftIv.setOnClickListener(null);
    viewGiftIv = null;
    // From here on come the twelve click-only views; detaching is the only cleanup they get, since
    // the target holds no field for them.
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
    viewCameraTv.setOnClickListener(null);
    viewCameraTv = null;
    viewStartLiveTv.setOnClickListener(null);
    viewStartLiveTv = null;
    viewLiveCloseIv.setOnClickListener(null);
    viewLiveCloseIv = null;
    viewQqIv.setOnClickListener(null);
    viewQqIv = null;
    viewWeChatIv.setOnClickListener(null);
    viewWeChatIv = null;
    viewWeCircleIv.setOnClickListener(null);
    viewWeCircleIv = null;
    viewQzoneIv.setOnClickListener(null);
    viewQzoneIv = null;
    viewShareIv.setOnClickListener(null);
    viewShareIv = null;
    viewInputTv.setOnClickListener(null);
    viewInputTv = null;
    viewDealOneTv.setOnClickListener(null);
    viewDealOneTv = null;
    viewConnectTv.setOnClickListener(null);
    // After this every saved view is null, and only this.target remains to be cleared.
    viewConnectTv = null;

    // Marks this binding as cleared; the null check at the top relies on it.
    this.target = null;
  }
}
