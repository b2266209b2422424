/*
 * Looks up each view of one comment-list row by id and stores it in the matching TypeHolder field,
 * cast to that field's widget type; unbind clears the same fields. ButterKnife.bind in the
 * TypeHolder constructor reaches this binder, so it runs once per inflated row. The activity's
 * onBindViewHolder then reuses these references for every position the row is recycled to. Each
 * lookup is required, so the row layout must contain every id listed here.
 */
package com.jalmeto.weijuchuangxiang.activity_goods_info;

import android.view.View;

import butterknife.ButterKnife;

import com.jalmeto.weijuchuangxiang.R;

public class User_Evaluate_List_Activity$ProductRecyclerViewAdapter$TypeHolder$$ViewBinder<T extends User_Evaluate_List_Activity.ProductRecyclerViewAdapter.TypeHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The single row layout holds both the header block for the viewed user and the comment block.
   * Both groups are therefore bound on every row, even though onBindViewHolder shows only one
   * block per position.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is the header group, which runs through llUser: avatar, name, grade, tag, skin type,
    // comment total and the skin match widget. onBindViewHolder fills these only at adapter
    // position 0.
    view = finder.findRequiredView(source, R.id.iv_goods_info_cir_user_icon, "field 'ivGoodsInfoCirUserIcon'");
    target.ivGoodsInfoCirUserIcon = finder.castView(view, R.id.iv_goods_info_cir_user_icon, "field 'ivGoodsInfoCirUserIcon'");
    view = finder.findRequiredView(source, R.id.tv_goods_info_uesr_name, "field 'tvGoodsInfoUesrName'");
    target.tvGoodsInfoUesrName = finder.castView(view, R.id.tv_goods_info_uesr_name, "field 'tvGoodsInfoUesrName'");
    view = finder.findRequiredView(source, R.id.tv_goods_info_user_class, "field 'tvGoodsInfoUserClass'");
    target.tvGoodsInfoUserClass = finder.castView(view, R.id.tv_goods_info_user_class, "field 'tvGoodsInfoUserClass'");
    view = finder.findRequiredView(source, R.id.tv_goods_info_uesr_tag, "field 'tvGoodsInfoUesrTag'");
    target.tvGoodsInfoUesrTag = finder.castView(view, R.id.tv_goods_info_uesr_tag, "field 'tvGoodsInfoUesrTag'");
    view = finder.findRequiredView(source, R.id.tv_goods_info_uesr_skin1, "field 'tvGoodsInfoUesrSkin1'");
    target.tvGoodsInfoUesrSkin1 = finder.castView(view, R.id.tv_goods_info_uesr_skin1, "field 'tvGoodsInfoUesrSkin1'");
    view = finder.findRequiredView(source, R.id.tv_pinglun_num, "field 'tvPinglunNum'");
    target.tvPinglunNum = finder.castView(view, R.id.tv_pinglun_num, "field 'tvPinglunNum'");
    view = finder.findRequiredView(source, R.id.tv_person_discuss_count, "field 'tvPersonDiscussCount'");
    target.tvPersonDiscussCount = finder.castView(view, R.id.tv_person_discuss_count, "field 'tvPersonDiscussCount'");
    // castView casts to the field's declared type, which is Large_LinearLayout here. If the view
    // under this id has another class, the cast fails with an exception that names the field, so
    // the layout and the field type must change together.
    view = finder.findRequiredView(source, R.id.ll_watch_person_discuss, "field 'llWatchPersonDiscuss'");
    target.llWatchPersonDiscuss = finder.castView(view, R.id.ll_watch_person_discuss, "field 'llWatchPersonDiscuss'");
    // This is bound as a CircleProgressView. The header bind calls setProgress on it with the
    // match percentage only when the response asks for it to be displayed.
    view = finder.findRequiredView(source, R.id.goods_info_uesr_skin_match, "field 'goodsInfoUesrSkinMatch'");
    target.goodsInfoUesrSkinMatch = finder.castView(view, R.id.goods_info_uesr_skin_match, "field 'goodsInfoUesrSkinMatch'");
    view = finder.findRequiredView(source, R.id.ll_skin_match, "field 'llSkinMatch'");
    target.llSkinMatch = finder.castView(view, R.id.ll_skin_match, "field 'llSkinMatch'");
    view = finder.findRequiredView(source, R.id.tv_user_hengxian, "field 'tvUserHengxian'");
    target.tvUserHengxian = finder.castView(view, R.id.tv_user_hengxian, "field 'tvUserHengxian'");
    view = finder.findRequiredView(source, R.id.ll_user, "field 'llUser'");
    target.llUser = finder.castView(view, R.id.ll_user, "field 'llUser'");
    // The comment group starts here with the product image, a SimpleDraweeView. Fresco loads into
    // it, and Glide takes over if that load fails.
    view = finder.findRequiredView(source, R.id.ll_discuss_goods_img, "field 'llDiscussGoodsImg'");
    target.llDiscussGoodsImg = finder.castView(view, R.id.ll_discuss_goods_img, "field 'llDiscussGoodsImg'");
    // Product name, brand, specification, star score, country and price views follow. Each is
    // filled from one UserEvaluate per row.
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_company, "field 'tvGoodsCompany'");
    target.tvGoodsCompany = finder.castView(view, R.id.tv_goods_company, "field 'tvGoodsCompany'");
    view = finder.findRequiredView(source, R.id.tv_goods_unit, "field 'tvGoodsUnit'");
    target.tvGoodsUnit = finder.castView(view, R.id.tv_goods_unit, "field 'tvGoodsUnit'");
    view = finder.findRequiredView(source, R.id.tv_buy_socre, "field 'tvBuySocre'");
    target.tvBuySocre = finder.castView(view, R.id.tv_buy_socre, "field 'tvBuySocre'");
    // The StarBar receives the raw score through setStarMark. The tvBuyScoreNumber bound next
    // shows the same score as a two-decimal number.
    view = finder.findRequiredView(source, R.id.sb_buy_score_show, "field 'sbBuyScoreShow'");
    target.sbBuyScoreShow = finder.castView(view, R.id.sb_buy_score_show, "field 'sbBuyScoreShow'");
    view = finder.findRequiredView(source, R.id.tv_buy_score_number, "field 'tvBuyScoreNumber'");
    target.tvBuyScoreNumber = finder.castView(view, R.id.tv_buy_score_number, "field 'tvBuyScoreNumber'");
    view = finder.findRequiredView(source, R.id.tv_buy_country, "field 'tvBuyCountry'");
    target.tvBuyCountry = finder.castView(view, R.id.tv_buy_country, "field 'tvBuyCountry'");
    view = finder.findRequiredView(source, R.id.tv_buy_country_string, "field 'tvBuyCountryString'");
    target.tvBuyCountryString = finder.castView(view, R.id.tv_buy_country_string, "field 'tvBuyCountryString'");
    // The price count and the currency text are separate views, so the amount and the money type
    // are set independently.
    view = finder.findRequiredView(source, R.id.tv_buy_money, "field 'tvBuyMoney'");
    target.tvBuyMoney = finder.castView(view, R.id.tv_buy_money, "field 'tvBuyMoney'");
    view = finder.findRequiredView(source, R.id.tv_buy_money_count, "field 'tvBuyMoneyCount'");
    target.tvBuyMoneyCount = finder.castView(view, R.id.tv_buy_money_count, "field 'tvBuyMoneyCount'");
    view = finder.findRequiredView(source, R.id.tv_buy_money_type, "field 'tvBuyMoneyType'");
    target.tvBuyMoneyType = finder.castView(view, R.id.tv_buy_money_type, "field 'tvBuyMoneyType'");
    view = finder.findRequiredView(source, R.id.tv_buy_monry_type_show, "field 'tvBuyMonryTypeShow'");
    target.tvBuyMonryTypeShow = finder.castView(view, R.id.tv_buy_monry_type_show, "field 'tvBuyMonryTypeShow'");
    view = finder.findRequiredView(source, R.id.tv_discuss_addtime, "field 'tvDiscussAddtime'");
    target.tvDiscussAddtime = finder.castView(view, R.id.tv_discuss_addtime, "field 'tvDiscussAddtime'");
    // descriptionView, expandView and descriptionLayout work as one unit. The text is clamped to
    // three lines, the arrow appears only when there are more, and a tap on the layout animates
    // the height and rotates the arrow.
    view = finder.findRequiredView(source, R.id.description_view, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description_view, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.expand_view, "field 'expandView'");
    target.expandView = finder.castView(view, R.id.expand_view, "field 'expandView'");
    view = finder.findRequiredView(source, R.id.description_layout, "field 'descriptionLayout'");
    target.descriptionLayout = finder.castView(view, R.id.description_layout, "field 'descriptionLayout'");
    // This nested horizontal RecyclerView is given a fresh DiscussImageAdapter with the comment's
    // image URLs on each bind.
    view = finder.findRequiredView(source, R.id.recycler_image_show, "field 'recyclerImageShow'");
    target.recyclerImageShow = finder.castView(view, R.id.recycler_image_show, "field 'recyclerImageShow'");
    // Praise, report and share each use three views: an icon, a count text and a
    // Large_LinearLayout that takes the click.
    view = finder.findRequiredView(source, R.id.iv_user_disscuss_zan, "field 'ivUserDisscussZan'");
    target.ivUserDisscussZan = finder.castView(view, R.id.iv_user_disscuss_zan, "field 'ivUserDisscussZan'");
    view = finder.findRequiredView(source, R.id.tv_discuss_zan_count, "field 'tvDiscussZanCount'");
    target.tvDiscussZanCount = finder.castView(view, R.id.tv_discuss_zan_count, "field 'tvDiscussZanCount'");
    view = finder.findRequiredView(source, R.id.ll_discuss_zan, "field 'llDiscussZan'");
    target.llDiscussZan = finder.castView(view, R.id.ll_discuss_zan, "field 'llDiscussZan'");
    view = finder.findRequiredView(source, R.id.iv_user_disscuss_report, "field 'ivUserDisscussReport'");
    target.ivUserDisscussReport = finder.castView(view, R.id.iv_user_disscuss_report, "field 'ivUserDisscussReport'");
    view = finder.findRequiredView(source, R.id.tv_discuss_report_count, "field 'tvDiscussReportCount'");
    target.tvDiscussReportCount = finder.castView(view, R.id.tv_discuss_report_count, "field 'tvDiscussReportCount'");
    view = finder.findRequiredView(source, R.id.ll_discuss_report, "field 'llDiscussReport'");
    target.llDiscussReport = finder.castView(view, R.id.ll_discuss_report, "field 'llDiscussReport'");
    view = finder.findRequiredView(source, R.id.iv_user_disscuss_share, "field 'ivUserDisscussShare'");
    target.ivUserDisscussShare = finder.castView(view, R.id.iv_user_disscuss_share, "field 'ivUserDisscussShare'");
    view = finder.findRequiredView(source, R.id.tv_discuss_share_count, "field 'tvDiscussShareCount'");
    target.tvDiscussShareCount = finder.castView(view, R.id.tv_discuss_share_count, "field 'tvDiscussShareCount'");
    view = finder.findRequiredView(source, R.id.ll_discuss_share, "field 'llDiscussShare'");
    target.llDiscussShare = finder.castView(view, R.id.ll_discuss_share, "field 'llDiscussShare'");
    // A DiscussListView that shows a comment's replies through CommentReplyAdapter. It is given a
    // null adapter when the comment has no replies.
    view = finder.findRequiredView(source, R.id.lv_user_comment_replys, "field 'lvUserCommentReplys'");
    target.lvUserCommentReplys = finder.castView(view, R.id.lv_user_comment_replys, "field 'lvUserCommentReplys'");
    view = finder.findRequiredView(source, R.id.tv_pinglun_hengxian, "field 'tvPinglunHengxian'");
    target.tvPinglunHengxian = finder.castView(view, R.id.tv_pinglun_hengxian, "field 'tvPinglunHengxian'");
    view = finder.findRequiredView(source, R.id.tv_mare_pinglun, "field 'tvMarePinglun'");
    target.tvMarePinglun = finder.castView(view, R.id.tv_mare_pinglun, "field 'tvMarePinglun'");
    // onBindViewHolder never fills this input field. The lookup is still required, so taking the
    // view out of the layout would make bind throw.
    view = finder.findRequiredView(source, R.id.et_report_comment, "field 'etReportComment'");
    target.etReportComment = finder.castView(view, R.id.et_report_comment, "field 'etReportComment'");
    view = finder.findRequiredView(source, R.id.ll_pinglun, "field 'llPinglun'");
    target.llPinglun = finder.castView(view, R.id.ll_pinglun, "field 'llPinglun'");
    view = finder.findRequiredView(source, R.id.tv_huifu_hengxian, "field 'tvHuifuHengxian'");
    target.tvHuifuHengxian = finder.castView(view, R.id.tv_huifu_hengxian, "field 'tvHuifuHengxian'");
    view = finder.findRequiredView(source, R.id.ll_report_comment, "field 'llReportComment'");
    target.llReportComment = finder.castView(view, R.id.ll_report_comment, "field 'llReportComment'");
    // llNeirong wraps the comment content and rlZhezhaoceng is the overlay. The adapter switches
    // these together with llUser so that each row shows exactly one of the three blocks.
    view = finder.findRequiredView(source, R.id.ll_neirong, "field 'llNeirong'");
    target.llNeirong = finder.castView(view, R.id.ll_neirong, "field 'llNeirong'");
    view = finder.findRequiredView(source, R.id.ll_dianjipinglun, "field 'llDianjipinglun'");
    target.llDianjipinglun = finder.castView(view, R.id.ll_dianjipinglun, "field 'llDianjipinglun'");
    // The overlay holds llDianjipinglun, whose click listener the adapter sets only on the overlay
    // branch.
    view = finder.findRequiredView(source, R.id.rl_zhezhaoceng, "field 'rlZhezhaoceng'");
    target.rlZhezhaoceng = finder.castView(view, R.id.rl_zhezhaoceng, "field 'rlZhezhaoceng'");
  }

  /**
   * Nulls every field bound above, so the holder stops referencing its views. Code that reads any
   * of them after this hits a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.ivGoodsInfoCirUserIcon = null;
    target.tvGoodsInfoUesrName = null;
    target.tvGoodsInfoUserClass = null;
    target.tvGoodsInfoUesrTag = null;
    target.tvGoodsInfoUesrSkin1 = null;
    target.tvPinglunNum = null;
    target.tvPersonDiscussCount = null;
    target.llWatchPersonDiscuss = null;
    target.goodsInfoUesrSkinMatch = null;
    target.llSkinMatch = null;
    target.tvUserHengxian = null;
    target.llUser = null;
    target.llDiscussGoodsImg = null;
    target.tvGoodsName = null;
    target.tvGoodsCompany = null;
    target.tvGoodsUnit = null;
    target.tvBuySocre = null;
    target.sbBuyScoreShow = null;
    target.tvBuyScoreNumber = null;
    target.tvBuyCountry = null;
    target.tvBuyCountryString = null;
    target.tvBuyMoney = null;
    target.tvBuyMoneyCount = null;
    target.tvBuyMoneyType = null;
    target.tvBuyMonryTypeShow = null;
    target.tvDiscussAddtime = null;
    target.descriptionView = null;
    target.expandView = null;
    target.descriptionLayout = null;
    target.recyclerImageShow = null;
    target.ivUserDisscussZan = null;
    target.tvDiscussZanCount = null;
    target.llDiscussZan = null;
    target.ivUserDisscussReport = null;
    target.tvDiscussReportCount = null;
    target.llDiscussReport = null;
    target.ivUserDisscussShare = null;
    target.tvDiscussShareCount = null;
    target.llDiscussShare = null;
    target.lvUserCommentReplys = null;
    target.tvPinglunHengxian = null;
    target.tvMarePinglun = null;
    target.etReportComment = null;
    target.llPinglun = null;
    target.tvHuifuHengxian = null;
    target.llReportComment = null;
    target.llNeirong = null;
    target.llDianjipinglun = null;
    target.rlZhezhaoceng = null;
  }
}
