// Stand-in for the app's backend (the real server can't be had): the rich-text pages the app's
// WebViews load (RichUrl prefixes on HTTP.RICH_IP): /article/detail?articleId=&userId=,
// /product/commentDetail?productId=&commentId=&userId=, /trial/detail?trialId=&userId=,
// /trialReport/detail?trialReportId=&userId=. Plain HTML from the store; links call the screens'
// JavaScript bridge ("article"), whose callbacks ("javascript:<funName>(...)", reload()) reload
// the page. Image addresses of the app's CDN hosts inside stored HTML point back at /files/.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class RichPages {

    private static final String[] CDN_PREFIXES = {"http://pic.media.example/", "http://bucket.cdn.example/",
            "http://img.example/", "http://bucket.example/"};

    private RichPages() {
    }

    static void register(StandInServer s) {
        Store st = s.store();

        s.page("/article/detail", req -> {
            String uid = Users.optId(st, req, "userId");
            JsonObject a = st.get(Rows.ARTICLE, req.p("articleId"));
            if (a == null || "1".equals(J.s(a, "deleted"))) {
                return missing("文章不存在或已删除");
            }
            String id = J.s(a, "id");
            String authorId = J.s(a, "userId");
            JsonObject author = Users.get(st, authorId);
            StringBuilder b = head(J.s(a, "title"));
            if (!J.s(a, "video").isEmpty()) {
                int w = J.i(a, "image_width");
                int h = J.i(a, "image_height");
                b.append("<div style=\"height:").append(w > 0 && h > 0 ? 375 * h / w : 211).append("px\"></div>");
            }
            b.append("<h1>").append(esc(J.s(a, "title"))).append("</h1>");
            b.append(authorBlock(st, author, uid, J.s(a, "add_time"), true));
            if ("1".equals(J.s(a, "is_rich"))) {
                b.append("<div class=\"content\">").append(cdn(ArticleApi.productCards(J.s(a, "content")))).append("</div>");
            } else {
                b.append("<div class=\"content\">").append(esc(J.s(a, "description"))).append("</div>");
            }
            String tags = Rows.tagNames(st, J.list(a, "tags"));
            if (!tags.isEmpty()) {
                b.append("<p class=\"tags\">#").append(esc(tags.replace(",", " #"))).append("</p>");
            }
            List<String> products = J.list(a, "products");
            if (!products.isEmpty()) {
                b.append("<h3>文中提到的产品</h3>");
                for (String pid : products) {
                    b.append(productCard(st, st.get(Rows.PRODUCT, pid), uid));
                }
            }
            b.append("<p class=\"meta\">浏览 ").append(J.i(a, "view_times")).append(" · 赞 ")
                    .append(st.countTo("praiseArticle", id)).append("</p>");
            b.append(comments(st, "article", id, uid, authorId,
                    "article.toDiscussInfo('%s','" + id + "','" + esc(authorId) + "')",
                    "article.toArticleCommentList('" + id + "','" + esc(authorId) + "')"));
            List<JsonObject> more = Rows.articles(st);
            more.removeIf(x -> x == a);
            if (!more.isEmpty()) {
                b.append("<h3>更多文章</h3>");
                for (JsonObject x : J.slice(more, 1, 3)) {
                    b.append("<p><a onclick=\"article.toArticleDetail('{&quot;articleId&quot;:&quot;").append(J.s(x, "id"))
                            .append("&quot;}')\">").append(esc(J.s(x, "title"))).append("</a></p>");
                }
            }
            return foot(b);
        });

        s.page("/product/commentDetail", req -> {
            String uid = Users.optId(st, req, "userId");
            JsonObject h = st.get(Rows.HEART, req.p("commentId"));
            if (h == null || "1".equals(J.s(h, "deleted"))) {
                return missing("心得不存在或已删除");
            }
            String id = J.s(h, "id");
            JsonObject author = Users.get(st, J.s(h, "userId"));
            JsonObject p = st.get(Rows.PRODUCT, J.s(h, "productId"));
            StringBuilder b = head(J.s(p, "china_name") + "的使用心得");
            b.append(authorBlock(st, author, uid, J.s(h, "add_time"), false));
            b.append("<p class=\"score\">评分：").append(esc(J.s(h, "score"))).append(" 分</p>");
            b.append("<div class=\"content\">").append(esc(J.s(h, "content"))).append("</div>");
            List<String> images = J.list(h, "images");
            for (int n = 0; n < images.size(); n++) {
                String json = "{&quot;currentIndex&quot;:&quot;" + n + "&quot;,&quot;urls&quot;:[" + quotedUrls(images) + "]}";
                b.append("<img class=\"pic\" src=\"").append(esc(J.img(images.get(n))))
                        .append("\" onclick=\"article.previewPhotos('").append(json).append("')\"/>");
            }
            b.append(productCard(st, p, uid));
            b.append("<p class=\"meta\">浏览 ").append(J.i(h, "view_times")).append(" · 赞 ")
                    .append(st.countTo("praiseHeart", id)).append("</p>");
            b.append("<h3>回复</h3>");
            for (JsonObject r : st.where(ProductApi.HEART_REPLY, r -> id.equals(J.s(r, "heartId")))) {
                b.append(replyLine(st, r));
            }
            return foot(b);
        });

        s.page("/trial/detail", req -> {
            String uid = Users.optId(st, req, "userId");
            JsonObject t = st.get(TrialApi.TRIAL, req.p("trialId"));
            if (t == null) {
                return missing("试用不存在");
            }
            String id = J.s(t, "id");
            JsonObject row = TrialApi.trialRow(st, t, uid);
            StringBuilder b = head(J.s(t, "title"));
            b.append("<img class=\"cover\" src=\"").append(esc(J.img(J.s(t, "image")))).append("\"/>");
            b.append("<h1>").append(esc(J.s(t, "title"))).append("</h1>");
            b.append("<p class=\"meta\">").append(date(J.s(t, "begin_time"))).append(" 至 ").append(date(J.s(t, "end_time")))
                    .append(" · 共 ").append(esc(J.s(t, "total"))).append(" 份 · 已申请 ").append(esc(J.s(row, "already_user"))).append(" 人</p>");
            b.append("<div class=\"content\">").append(esc(J.s(t, "description"))).append("</div>");
            b.append(productCard(st, st.get(Rows.PRODUCT, J.s(t, "product_id")), uid));
            if (TrialApi.open(st, t) && !"1".equals(J.s(row, "isApply"))) {
                b.append("<button onclick=\"article.applyFress('reload')\">免费申请</button>");
            } else if ("1".equals(J.s(row, "isApply"))) {
                b.append("<p class=\"state\">已申请").append("1".equals(J.s(row, "isSuccess")) ? "，恭喜中奖！" : "").append("</p>");
            }
            b.append("<p><a onclick=\"article.toApplyPersonList()\">查看申请名单</a> · ")
                    .append("<a onclick=\"article.toTrialReportList('").append(id).append("')\">查看试用报告</a></p>");
            b.append(comments(st, "trial", id, uid, "",
                    "article.toDiscussInfo('%s','" + id + "','%u')",
                    "article.toTrialCommentList('" + id + "')"));
            return foot(b);
        });

        s.page("/trialReport/detail", req -> {
            String uid = Users.optId(st, req, "userId");
            JsonObject r = st.get(TrialApi.REPORT, req.p("trialReportId"));
            if (r == null || "1".equals(J.s(r, "deleted"))) {
                return missing("试用报告不存在或已删除");
            }
            String id = J.s(r, "id");
            JsonObject author = Users.get(st, J.s(r, "userId"));
            StringBuilder b = head(J.s(r, "title"));
            if (!J.s(r, "video").isEmpty()) {
                int w = J.i(r, "image_width");
                int h = J.i(r, "image_height");
                b.append("<div style=\"height:").append(w > 0 && h > 0 ? 375 * h / w : 211).append("px\"></div>");
            }
            b.append("<h1>").append(esc(J.s(r, "title"))).append("</h1>");
            b.append(authorBlock(st, author, uid, J.s(r, "add_time"), true));
            b.append("<div class=\"content\">")
                    .append("1".equals(J.s(r, "is_rich")) ? cdn(ArticleApi.productCards(J.s(r, "content"))) : esc(J.s(r, "description")))
                    .append("</div>");
            JsonObject t = st.get(TrialApi.TRIAL, J.s(r, "trialId"));
            if (t != null) {
                b.append(productCard(st, st.get(Rows.PRODUCT, J.s(t, "product_id")), uid));
            }
            b.append(comments(st, "trialReport", id, uid, J.s(r, "userId"),
                    "article.toDiscussInfo('%s','" + id + "','" + esc(J.s(r, "userId")) + "')",
                    "article.toTrialReportCommentList('" + id + "')"));
            return foot(b);
        });
    }

    // ------------------------------------------------------------------ pieces

    private static StringBuilder head(String title) {
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>")
                .append("<title>").append(esc(title)).append("</title>")
                .append("<style>body{font-family:sans-serif;margin:12px;color:#323232}img{max-width:100%}")
                .append(".meta{color:#909090;font-size:12px}.author img{width:32px;height:32px;border-radius:16px;vertical-align:middle}")
                .append(".card{border:1px solid #ddd;padding:8px;margin:8px 0}.card img{width:60px;height:60px;float:left;margin-right:8px}")
                .append(".comment{border-top:1px solid #eee;padding:6px 0}a{color:#f94972}</style>")
                .append("<script>function reload(){location.reload();}</script></head><body>");
        return b;
    }

    private static StandInServer.Raw foot(StringBuilder b) {
        b.append("</body></html>");
        return StandInServer.Raw.html(b.toString());
    }

    private static StandInServer.Raw missing(String text) {
        return StandInServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/></head><body><p>"
                + esc(text) + "</p></body></html>");
    }

    private static String authorBlock(Store st, JsonObject author, String viewerId, String addTime, boolean follow) {
        String aid = J.s(author, "id");
        StringBuilder b = new StringBuilder("<div class=\"author\">");
        b.append("<a onclick=\"article.OtherUserInfo('").append(esc(aid)).append("')\">");
        b.append("<img src=\"").append(esc(Users.image(author))).append("\"/> ").append(esc(Users.nickname(author))).append("</a>");
        if (!Users.skinType(author).isEmpty()) {
            b.append(" <span class=\"meta\">").append(esc(Users.skinType(author))).append("</span>");
        }
        b.append(" <span class=\"meta\">").append(date(addTime)).append("</span>");
        if (follow && !aid.isEmpty() && !aid.equals(viewerId)) {
            if (st.linked("follow", viewerId, aid)) {
                b.append(" <a onclick=\"article.cancelFocus('").append(esc(aid)).append("','reload')\">已关注</a>");
            } else {
                b.append(" <a onclick=\"article.toFocus('").append(esc(aid)).append("','reload')\">+关注</a>");
            }
        }
        return b.append("</div>").toString();
    }

    private static String productCard(Store st, JsonObject p, String viewerId) {
        if (p == null) {
            return "";
        }
        String pid = J.s(p, "id");
        boolean wish = st.linked("wish", viewerId, pid);
        JsonObject brand = st.get("brand", J.s(p, "brand_id"));
        return "<div class=\"card\" onclick=\"article.intoProduct('" + esc(pid) + "')\">"
                + "<img src=\"" + esc(J.img(J.s(p, "image"))) + "\"/>"
                + "<b>" + esc(J.s(p, "china_name")) + "</b><br/>" + esc(J.s(brand, "china_name")) + " " + esc(J.s(p, "specification"))
                + "<br/>评分 " + String.format(java.util.Locale.ROOT, "%.1f", Double.parseDouble(Rows.score(st, p)) / 2000)
                + " <a onclick=\"event.stopPropagation();article.addWishList('" + esc(pid) + "','reload','" + (wish ? "1" : "0") + "')\">"
                + (wish ? "已在心愿单" : "加入心愿单") + "</a><div style=\"clear:both\"></div></div>";
    }

    /**
     * The first three comments with likes and a link to all of them. infoCall is the JS call of a
     * comment ("%s" = comment id, "%u" = commenter id); listCall opens the whole list.
     */
    private static String comments(Store st, String target, String targetId, String viewerId, String authorId,
                                   String infoCall, String listCall) {
        List<JsonObject> all = Comments.of(st, target, targetId);
        StringBuilder b = new StringBuilder("<h3>评论（").append(all.size()).append("）</h3>");
        for (JsonObject c : J.slice(all, 1, 3)) {
            String cid = J.s(c, "id");
            JsonObject u = Users.get(st, J.s(c, "userId"));
            boolean praised = st.linked("praiseComment", viewerId, cid);
            b.append("<div class=\"comment\"><a onclick=\"article.OtherUserInfo('").append(esc(J.s(c, "userId"))).append("')\">")
                    .append(esc(Users.nickname(u))).append("</a>：<span onclick=\"")
                    .append(infoCall.replace("%s", cid).replace("%u", esc(J.s(c, "userId")))).append("\">")
                    .append(esc(J.s(c, "content"))).append("</span> <a onclick=\"article.praiseDiscuss('").append(cid)
                    .append("','reload','").append(praised ? "1" : "0").append("')\">")
                    .append(praised ? "已赞 " : "赞 ").append(st.countTo("praiseComment", cid)).append("</a>");
            for (JsonObject r : J.slice(Comments.replies(st, cid), 1, 3)) {
                b.append(replyLine(st, r));
            }
            b.append("</div>");
        }
        if (!all.isEmpty()) {
            b.append("<p><a onclick=\"").append(listCall).append("\">查看全部评论</a></p>");
        }
        return b.toString();
    }

    private static String replyLine(Store st, JsonObject r) {
        JsonObject from = Users.get(st, J.s(r, "userId"));
        JsonObject to = Users.get(st, J.s(r, "toUserId"));
        return "<div class=\"meta\">" + esc(Users.nickname(from))
                + ("reply".equals(J.s(r, "type")) ? " 回复 " + esc(Users.nickname(to)) : "")
                + "：" + esc(J.s(r, "content")) + "</div>";
    }

    private static String quotedUrls(List<String> images) {
        StringBuilder b = new StringBuilder();
        for (String i : images) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append("&quot;").append(esc(J.img(i))).append("&quot;");
        }
        return b.toString();
    }

    /** Image addresses of the app's CDN hosts point back at this server's /files/. */
    private static String cdn(String html) {
        for (String prefix : CDN_PREFIXES) {
            html = html.replace(prefix, J.base + "/files/");
        }
        return html;
    }

    private static String date(String seconds) {
        try {
            return new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
