// Stands in for the app's API server (which can't be had): its data, kept in memory, and what each API call does.
package com.meldenia.wuguojie.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Store {
    static final List<String> API = Arrays.asList("pictures", "add_praise", "collect", "commentList", "comment",
            "praiseList", "message", "collectList", "usersProducts", "about", "version", "users1", "toemail", "users",
            "passwd", "findpwd", "login", "checkWeixin", "register");

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        int id;
        String phone, email, pwd, nickname, region1 = "", region2 = "", intro = "", openid;

        String avatar() {
            return "/avatar/" + id + ".png";
        }
    }

    static final class Pano {
        int id, views;
        User owner;
        String name, tag, uuid;
        long time;
        final Map<User, Long> likes = new LinkedHashMap<>();
        final List<Comment> comments = new ArrayList<>(); // newest first
    }

    static final class Comment {
        User user;
        Pano pano;
        String content;
        long time;
    }

    static final class Session {
        User user;
        String pendingOpenid, findPhone;
    }

    final int port;
    final String base;
    final List<User> users = new ArrayList<>();
    final List<Pano> panos = new ArrayList<>();
    final Map<User, Map<Pano, Long>> favs = new HashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>(); // newest first
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(); // phone|purpose -> code
    private final Random random = new SecureRandom();

    Store(int port) {
        this.port = port;
        base = "http://127.0.0.1:" + port;
        long now = now();
        User t = user(ApiServer.TEST_PHONE, ApiServer.TEST_PASSWORD, "测试用户");
        t.email = ApiServer.TEST_EMAIL;
        t.region1 = "广东";
        t.region2 = "深圳";
        t.intro = "喜欢用全景记录旅途";
        User w = user("13800000002", "123456", "山川旅人");
        w.openid = ApiServer.BOUND_WECHAT_CODE;
        w.region1 = "四川";
        w.region2 = "成都";
        w.intro = "走遍山川，拍尽风光";
        User g = user("13800000003", "123456", "光影记录者");
        String[] names = "西湖晨雾|黄山云海|外滩夜景|丽江古城|布达拉宫|漓江山水|长城秋色|张家界峰林|鼓浪屿|九寨沟|洱海日落|稻城亚丁|故宫角楼|呼伦贝尔草原".split("\\|");
        String[] tags = "自然|山川|城市||人文|自然||山川|海岛|自然||山川|人文|草原".split("\\|", -1);
        for (int i = 1; i <= 14; i++) {
            Pano p = new Pano();
            p.id = i;
            p.owner = users.get((i - 1) % 3);
            p.name = names[i - 1];
            p.tag = tags[i - 1];
            p.uuid = UUID.nameUUIDFromBytes(("pano" + i).getBytes()).toString().replace("-", "");
            p.time = now - (15 - i) * 86400L;
            p.views = 100 + i * 53 % 400;
            panos.add(p);
        }
        int[][] likes = {{1, 2}, {1, 3}, {4, 2}, {2, 1}, {3, 1}, {14, 3}, {11, 3}, {6, 2}, {9, 2}, {5, 3}, {8, 3}};
        for (int i = 0; i < likes.length; i++) {
            panos.get(likes[i][0] - 1).likes.put(users.get(likes[i][1] - 1), now - 7200 + i * 600);
        }
        favs(t).put(panos.get(4), now - 7200);
        favs(t).put(panos.get(7), now - 3600);
        String[] says = ("草原一望无际，太治愈了|这个视角绝了|想去！求拍摄地点|天空好蓝|用的什么设备拍的？|转了一圈像身临其境|"
                + "夏天去最合适|风吹草低见牛羊|收藏了，周末就出发|色彩好舒服|拼接很自然，没有接缝|期待更多作品").split("\\|");
        for (int k = 1; k <= 12; k++) {
            comment(users.get(k % 3), panos.get(13), says[k - 1], now - (13 - k) * 3600L);
        }
        comment(w, panos.get(12), "角楼的光线拍得真好", now - 1800);
        comment(g, panos.get(9), "九寨的水太清了", now - 900);
        String[] msgs = ("欢迎加入|欢迎来到全景社区，快去发布你的第一个全景作品吧。|实名提醒|为保障账号安全，请尽快绑定手机号。|"
                + "活动通知|“春日花海”主题征集开始，优秀作品将获首页推荐。|版本更新|1.0.5版本已发布，优化了全景加载速度。|"
                + "社区公约|请勿发布与全景无关的内容，违规作品将被下架。|活动通知|“春日花海”征集结果已公布，感谢参与。|"
                + "系统维护|本周六凌晨2:00-4:00服务器维护，期间暂停上传。|版本更新|1.0.8版本已发布，新增评论分页。|"
                + "活动通知|“城市夜景”主题征集开始，欢迎投稿。|安全提醒|官方不会索要你的验证码，请谨防诈骗。|"
                + "版本更新|1.1.0版本已发布，新增作品卡片分享。|活动通知|“城市夜景”征集进入评选阶段。").split("\\|");
        for (int i = 0; i < 12; i++) {
            messages.add(0, m("title", msgs[2 * i], "content", msgs[2 * i + 1], "create_time", now - (12 - i) * 86400L));
        }
    }

    static long now() {
        return Instant.now().getEpochSecond();
    }

    static String smsKey(int port, String phone) {
        return "wuguojie.sms." + port + "." + phone;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    private static String or(String v, String d) {
        return v == null ? d : v;
    }

    private static String pwd(String pwd) {
        if (pwd == null || pwd.isEmpty()) throw fail("密码不能为空");
        return pwd;
    }

    private User user(String phone, String pwd, String nickname) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.pwd = pwd;
        u.nickname = nickname;
        users.add(u);
        return u;
    }

    private void comment(User u, Pano p, String content, long time) {
        Comment c = new Comment();
        c.user = u;
        c.pano = p;
        c.content = content;
        c.time = time;
        p.comments.add(0, c);
    }

    private Map<Pano, Long> favs(User u) {
        return favs.computeIfAbsent(u, k -> new LinkedHashMap<>());
    }

    private User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private List<Pano> works(User u) {
        List<Pano> out = new ArrayList<>();
        for (int i = panos.size() - 1; i >= 0; i--) if (panos.get(i).owner == u) out.add(panos.get(i));
        return out;
    }

    synchronized Pano pano(int id) {
        return id >= 1 && id <= panos.size() ? panos.get(id - 1) : null;
    }

    synchronized Pano tour(String uuid) {
        for (Pano p : panos) {
            if (p.uuid.equals(uuid)) {
                p.views++;
                return p;
            }
        }
        return null;
    }

    private Pano pano(String key, boolean byUuid) {
        for (Pano p : panos) if ((byUuid ? p.uuid : "" + p.id).equals(key)) return p;
        throw fail("作品不存在");
    }

    private User login(Session s) {
        if (s.user == null) throw new Fail(401, "请先登录");
        return s.user;
    }

    private void checkCode(String phone, String purpose, String code) {
        if (code == null || !code.equals(codes.get(phone + "|" + purpose))) throw fail("验证码错误");
        codes.remove(phone + "|" + purpose);
    }

    String newSession() {
        String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(id, new Session());
        return id;
    }

    private static List<Object> page(List<?> all, Map<String, String> p) {
        int page = num(p.get("page"), 1), limit = num(p.get("limit"), 10);
        long from = (long) (page - 1) * limit;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + limit)));
    }

    private static int num(String v, int d) {
        try {
            int n = Integer.parseInt(v);
            return n > 0 ? n : d;
        } catch (NumberFormatException e) {
            return d;
        }
    }

    private String tourUrl(Pano p) {
        return base + "/tour/" + p.uuid;
    }

    private Map<String, Object> panoBean(Pano p, User me) {
        String dir = base + "/pano/" + p.id + "/";
        return m("pk_works_main", "" + p.id, "name", p.name, "tag_name", p.tag, "praised_num", "" + p.likes.size(),
                "recommend", "0", "nickname", p.owner.nickname, "avatar", p.owner.avatar(), "preview", dir + "preview.jpg",
                "pk_user_main", "" + p.owner.id, "view_uuid", p.uuid, "url", tourUrl(p), "thumb_path", dir + "thumb.jpg",
                "comment_num", p.comments.size(), "praise_flag", me != null && p.likes.containsKey(me),
                "collect_flag", me != null && favs(me).containsKey(p));
    }

    private Map<String, Object> productBean(Pano p) {
        return m("pk_works_main", "" + p.id, "thumb_path", base + "/pano/" + p.id + "/thumb.jpg", "name", p.name,
                "tag_name", p.tag, "url", tourUrl(p),
                "create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(p.time * 1000)),
                "browsing_num", "" + p.views, "praised_num", "" + p.likes.size());
    }

    // relative avatar for a panorama's own comment list (CommentPopup adds a host), absolute for the message lists
    private Map<String, Object> commentBean(User u, Pano p, String content, long time, boolean absolute) {
        return m("avatar", absolute ? base + u.avatar() : u.avatar(), "nickname", u.nickname, "content", content,
                "name", p.name, "url", tourUrl(p), "create_time", time, "time", time);
    }

    private static <T> List<T> newestFirst(List<T> list, Map<T, Long> times) {
        Collections.reverse(list);
        list.sort((a, b) -> Long.compare(times.get(b), times.get(a)));
        return list;
    }

    Object call(String name, Map<String, String> p, Session s) {
        String act = or(p.get("act"), "");
        switch (name) {
            case "pictures": {
                List<Object> out = new ArrayList<>();
                for (int i = panos.size() - 1; i >= 0; i--) out.add(panoBean(panos.get(i), s.user));
                return page(out, p);
            }
            case "add_praise": {
                User u = login(s);
                Pano x = pano(p.get("view_uuid"), true);
                if ("add_praise".equals(act)) {
                    if (x.likes.containsKey(u)) throw fail("已经赞过了");
                    x.likes.put(u, now());
                } else if ("del_praise".equals(act)) {
                    if (x.likes.remove(u) == null) throw fail("还没有赞过");
                } else throw fail("参数错误");
                return null;
            }
            case "collect": {
                Map<Pano, Long> f = favs(login(s));
                Pano x = pano(p.get("id"), false);
                if ("add".equals(act)) {
                    if (f.containsKey(x)) throw fail("已经收藏过了");
                    f.put(x, now());
                } else if ("del".equals(act)) {
                    if (f.remove(x) == null) throw fail("还没有收藏");
                } else throw fail("参数错误");
                return null;
            }
            case "commentList": {
                boolean me = "me".equals(act);
                List<Comment> cs = new ArrayList<>();
                if (me) {
                    User u = login(s);
                    for (Pano x : works(u)) for (Comment c : x.comments) if (c.user != u) cs.add(c);
                    cs.sort((a, b) -> Long.compare(b.time, a.time));
                } else cs.addAll(pano(p.get("id"), false).comments);
                List<Object> out = new ArrayList<>();
                for (Comment c : cs) out.add(commentBean(c.user, c.pano, c.content, c.time, me));
                return page(out, p);
            }
            case "comment": {
                User u = login(s);
                Pano x = pano(p.get("id"), false);
                String text = or(p.get("content"), "").trim();
                if (text.isEmpty()) throw fail("评论内容不能为空");
                comment(u, x, text, now());
                return null;
            }
            case "praiseList": {
                User u = login(s);
                Map<Object[], Long> times = new HashMap<>();
                List<Object[]> got = new ArrayList<>();
                for (Pano x : works(u)) {
                    for (Map.Entry<User, Long> e : x.likes.entrySet()) {
                        if (e.getKey() == u) continue;
                        Object[] like = {e.getKey(), x};
                        got.add(like);
                        times.put(like, e.getValue());
                    }
                }
                List<Object> out = new ArrayList<>();
                for (Object[] l : newestFirst(got, times)) {
                    out.add(commentBean((User) l[0], (Pano) l[1], "赞了你的作品", times.get(l), true));
                }
                return page(out, p);
            }
            case "message":
                login(s);
                return page(messages, p);
            case "collectList":
            case "usersProducts": {
                User u = login(s);
                List<Pano> list = name.equals("usersProducts") ? works(u) : newestFirst(new ArrayList<>(favs(u).keySet()), favs(u));
                List<Object> out = new ArrayList<>();
                for (Pano x : list) out.add(productBean(x));
                return page(out, p);
            }
            case "about":
                return m("protocol", base + "/protocol", "phone", "400-000-0000");
            case "version":
                return m("level", "2", "version", "1.1.0", "url", base + "/download/wuguojie.apk",
                        "text", "1.新增作品卡片分享\n2.评论支持加载更多\n3.修复已知问题");
            case "users1": {
                User u = login(s);
                return m("avatar", base + u.avatar(), "pk_user_main", "" + u.id, "nickname", u.nickname,
                        "region_1", u.region1, "region_2", u.region2, "intro", u.intro,
                        "pano_total", "" + works(u).size(), "collect_total", "" + favs(u).size(), "phone", u.phone);
            }
            case "toemail": {
                String phone = or(p.get("phone"), "");
                User owner = byPhone(phone);
                switch (act) {
                    case "reg":
                        if (owner != null) throw fail("该手机号已注册");
                        break;
                    case "find":
                        if (owner == null) throw fail("该手机号未注册");
                        break;
                    case "up_phone":
                        login(s);
                        if (owner != null) throw fail("该手机号已被使用");
                        break;
                    case "bind":
                        break;
                    default:
                        throw fail("参数错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "|" + act, code);
                System.out.println("[SMS] " + phone + " " + act + " " + code);
                System.setProperty(smsKey(port, phone), code);
                return null;
            }
            case "users":
                return users(act, p, s);
            case "passwd": {
                User u = login(s);
                if (!u.pwd.equals(p.get("oldpwd"))) throw fail("原密码错误");
                String np = pwd(p.get("newpwd"));
                if (!np.equals(p.get("repwd"))) throw fail("两次密码不一致");
                u.pwd = np;
                s.user = null;
                return null;
            }
            case "findpwd": {
                // the logged-in user, else the account whose "find" code this session verified last (users act=find_pwd)
                User u = s.user != null ? s.user : byPhone(s.findPhone);
                if (u == null) throw fail("请先验证手机号");
                String np = pwd(p.get("pwd"));
                if (!np.equals(p.get("repwd"))) throw fail("两次密码不一致");
                u.pwd = np;
                s.findPhone = null;
                return null;
            }
            case "login": {
                String id = or(p.get("username"), "");
                User u = null;
                for (User x : users) if (id.equals(x.phone) || id.equalsIgnoreCase(x.email)) u = x;
                if (u == null) throw fail("账号不存在");
                if (!u.pwd.equals(p.get("password"))) throw fail("密码错误");
                s.user = u;
                return null;
            }
            case "checkWeixin": {
                String openid = or(p.get("code"), "");
                if (openid.isEmpty()) throw fail("微信授权失败");
                User u = null;
                for (User x : users) if (openid.equals(x.openid)) u = x;
                if (u != null) s.user = u;
                s.pendingOpenid = u == null ? openid : null;
                return m("is", u != null);
            }
            case "register": {
                String phone = or(p.get("phone"), "");
                if (byPhone(phone) != null) throw fail("该手机号已注册");
                String nickname = or(p.get("nickname"), "").trim();
                if (nickname.isEmpty()) throw fail("昵称不能为空");
                String pwd = pwd(p.get("password"));
                checkCode(phone, "reg", p.get("sms_captcha"));
                s.user = user(phone, pwd, nickname);
                return null;
            }
            default:
                throw fail("参数错误");
        }
    }

    private Object users(String act, Map<String, String> p, Session s) {
        String phone = or(p.get("phone"), "");
        switch (act) {
            case "bind_phone": {
                if (s.pendingOpenid == null) throw fail("请先使用微信登录");
                User u = byPhone(phone);
                String pwd = u == null ? pwd(p.get("pwd")) : null;
                checkCode(phone, "bind", p.get("captcha"));
                if (u == null) u = user(phone, pwd, "微信用户");
                u.openid = s.pendingOpenid;
                s.pendingOpenid = null;
                s.user = u;
                return null;
            }
            case "up_phone": {
                User u = login(s);
                if (byPhone(phone) != null) throw fail("该手机号已被使用");
                checkCode(phone, "up_phone", p.get("captcha"));
                u.phone = phone;
                return null;
            }
            case "find_pwd": {
                User u = byPhone(phone);
                if (u == null) throw fail("该手机号未注册");
                String pwd = pwd(p.get("pwd"));
                checkCode(phone, "find", p.get("captcha"));
                u.pwd = pwd;
                s.findPhone = phone;
                return null;
            }
            case "up_info": {
                User u = login(s);
                String nickname = or(p.get("nickname"), u.nickname).trim();
                if (nickname.isEmpty()) throw fail("昵称不能为空");
                u.nickname = nickname;
                u.region1 = or(p.get("region_1"), u.region1);
                u.region2 = or(p.get("region_2"), u.region2);
                u.intro = or(p.get("intro"), u.intro);
                return null;
            }
            default:
                throw fail("参数错误");
        }
    }
}
