/*
 * K2ViewerJni.c - a plain stand-in for the K2Viewer document engine (libK2ViewerJni).
 *
 * This is NOT the real renderer. It implements every native method that
 * k2.sdk.view.k2Library declares, using a deliberately plain "text-lines" model:
 * a document is the bytes of the file (or buffer) read as text in the
 * code page given as the open flag, split into lines at '\n'; 40 lines make a page, a line
 * holding only a form feed starts a new page (a new sheet, "Sheet<i>", in .xls/.xlsx).
 * A first line "#password=SECRET" makes a document other than type 8 (txt) encrypted.
 * Pages are drawn as white (or light yellow) rectangles on grey, with one dark bar per
 * non-empty line, as long as the line. Everything is computed from the file it is given.
 *
 * Layout at zoom 100, every length scaled by zoom/100 (rounded down; page size rounded):
 *   page 612 x 792; pages stacked one under another at document x = 0 with a 10-pixel
 *   gap (not scaled): page i (0-based) has its top at i * (pageH + 10);
 *   text row r (0..39) of a page covers page y [36 + 18r, 54 + 18r) (top and bottom margin
 *   36, line step 18: 36 + 40 * 18 + 36 = 792); its bar covers y [39 + 18r, 51 + 18r) and
 *   x [36, 36 + 6 * min(len, 90)) (6 per char, clipped at the right margin 576).
 *   View coordinates = document pixels - view position.
 *
 * Build: gcc -shared -fPIC -O2 -Wall -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libK2ViewerJni.so K2ViewerJni.c
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

/* k2types constants */
#define ERR_NOMEM          0x00000004
#define ERR_INVALID_ARG    0x00000010
#define ERR_FILEOPEN       0x00000020
#define ERR_UNDEF_FILE     0x00000040
#define ERR_FILE_ENCRYPTED 0x00000400
#define ERR_FONTFILE       0x00001000
#define ERR_PASSWORD       0x00002000
#define ERR_LIB_HANDLE     0x00200000
#define ERR_FIND_FAIL      0x10000000
#define ERR_FIND_OK        0x20000000
#define ERR_FIND_DONE      0x40000000

#define ZOOM_IN          1
#define ZOOM_OUT         2
#define ZOOM_SET         3
#define ZOOM_PAGE_WIDTH  4
#define ZOOM_PAGE_HEIGHT 5 /* also ZOOM_PRESENTATION */
#define ZOOM_WHOLE_PAGE  6

#define FIND_UP          0x00000001
#define FIND_DOC_START   0x00000004
#define FIND_MATCH_WORD  0x00000100
#define FIND_MATCHCASE   0x00000200
#define FIND_NO_INFINITE 0x00100000
#define FIND_COM_MASK    0x00000700
#define FIND_DOC_MASK    0x0000080F
#define FIND_XLS_MASK    0x00FFF0F0

#define EVENT_ID_FIND_NEXT  3
#define EVENT_ID_FIND_CLOSE 4

#define CP_UTF8    65001
#define CP_UTF16   1200
#define CP_UTF16BE 1201

/* the model */
#define PAGE_W         612
#define PAGE_H         792
#define PAGE_GAP       10
#define MARGIN         36
#define LINE_STEP      18
#define BAR_INSET      3
#define BAR_H          12
#define CHAR_W         6
#define MAX_CHARS      90
#define LINES_PER_PAGE 40
#define ZOOM_MIN       10
#define ZOOM_MAX       400
#define MAX_VIEWERS    16

#define COL_BACK    ((jint)0xFF808080)
#define COL_PAGE    ((jint)0xFFFFFFFF)
#define COL_PAGE_BG ((jint)0xFFFFFFE0)
#define COL_TEXT    ((jint)0xFF404040)

static const char *const FILE_EXTS[] = {"", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx",
                                        ".pdf", ".txt", ".hwp", ".ttf"};
static const char BUILD_STRING[] = "K2ViewerJni stand-in 1.0 (text-lines model)";

typedef struct { jchar *s; int n; } Str;
typedef struct { int off, len, page; } Line;             /* page: index into Doc.pages */
typedef struct { int first, count, sheet, index; } Page; /* lines [first, first+count); index in its sheet */
typedef struct { int first, count; } Sheet;              /* pages [first, first+count) */
typedef struct { int line, col; } Hit;

typedef struct {
	int type, encrypted, locked, loaded, finished; /* loaded: pages, in document order */
	jchar *text;
	int ntext, nlines, npages, nsheets;
	Str secret;
	Line *lines;
	Page *pages;
	Sheet *sheets; /* one sheet holding every page for types other than 3 and 4 */
} Doc;

typedef struct {
	int used;
	Doc *doc;
	jintArray buf; /* global ref to the user buffer, redrawn after each view change */
	int vw, vh, vx, vy, sheet;
	double zoom;
	int ztype, defztype, defzval;
	Str fpat; /* find text */
	int fflags, factive;
	Hit fhit; /* current hit, line -1 without one */
	jint findcolor, findtrans;
	int excelmode, gridline, rcheader, textmode, showbg, cdsuse, cdsmax;
	int colortype, dpi, imgmax, scrollbar, touch, waiting;
	char *fontpath, *temp, *apk;
} Viewer;

static Viewer viewers[MAX_VIEWERS];
static jlong useable_space;
static Str *fonts; /* registered font families */
static int nfonts, capfonts;

/* ---------------------------------------------------------------- helpers */

static Viewer *getv(jint h) { return (h >= 1 && h <= MAX_VIEWERS && viewers[h - 1].used) ? &viewers[h - 1] : NULL; }

static void seterr(JNIEnv *env, jintArray err, int code) {
	jint c = code;
	if (err && (*env)->GetArrayLength(env, err) > 0) (*env)->SetIntArrayRegion(env, err, 0, 1, &c);
}

static int put_chars(JNIEnv *env, jcharArray out, const jchar *s, int n) {
	if (!out || n <= 0) return 0;
	int cap = (*env)->GetArrayLength(env, out);
	if (n > cap) n = cap;
	if (n > 0) (*env)->SetCharArrayRegion(env, out, 0, n, s);
	return n;
}

/* Java char[] -> Str (up to the first NUL) */
static Str get_chars(JNIEnv *env, jcharArray a) {
	Str s = {NULL, 0};
	int n = a ? (*env)->GetArrayLength(env, a) : 0;
	if (!a || !(s.s = malloc((n + 1) * sizeof(jchar)))) return s;
	(*env)->GetCharArrayRegion(env, a, 0, n, s.s);
	while (s.n < n && s.s[s.n]) s.n++;
	return s;
}

/* Java byte[] -> NUL-terminated C string */
static char *get_bytes(JNIEnv *env, jbyteArray a) {
	int n = a ? (*env)->GetArrayLength(env, a) : 0;
	char *p = a ? malloc(n + 1) : NULL;
	if (!p) return NULL;
	(*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)p);
	p[n] = 0;
	return p;
}

static void set_string(char **dst, char *src) { free(*dst); *dst = src; }

static int ascii_ieq(const char *a, const char *b) {
	for (; *a && *b; a++, b++)
		if ((*a >= 'A' && *a <= 'Z' ? *a + 32 : *a) != (*b >= 'A' && *b <= 'Z' ? *b + 32 : *b)) return 0;
	return *a == *b;
}

/* simple case folding: ASCII, Latin-1, Greek, Cyrillic */
static jchar fold(jchar c) {
	if ((c >= 'A' && c <= 'Z') || (c >= 0xC0 && c <= 0xDE && c != 0xD7) ||
	    (c >= 0x391 && c <= 0x3AB && c != 0x3A2) || (c >= 0x410 && c <= 0x42F))
		return c + 32;
	return c >= 0x400 && c <= 0x40F ? c + 80 : c;
}

static int str_ieq(const jchar *a, int an, const jchar *b, int bn) {
	if (an != bn) return 0;
	for (int i = 0; i < an; i++)
		if (fold(a[i]) != fold(b[i])) return 0;
	return 1;
}

static int wordch(jchar c) {
	return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_' ||
	       (c >= 0xC0 && c != 0xD7 && c != 0xF7 && !(c >= 0x2000 && c <= 0x206F) &&
	        !(c >= 0x3000 && c <= 0x303F) && c != 0xFEFF);
}

static int single_byte_cp(int cp) {
	return cp == 437 || cp == 737 || cp == 775 || (cp >= 850 && cp <= 874) || (cp >= 1250 && cp <= 1258) ||
	       (cp >= 28591 && cp <= 28605) || cp == 10000 || cp == 20127 || cp == 20866 || cp == 21866;
}

/* bytes -> UTF-16 text in code page cp; a leading BOM (U+FEFF) is dropped */
static jchar *decode(const unsigned char *b, int n, int cp, int *outn) {
	jchar *t = malloc((n + 1) * sizeof(jchar));
	int i = 0, k = 0;
	if (!t) return NULL;
	if (cp == CP_UTF16 || cp == CP_UTF16BE) {
		for (; i + 1 < n; i += 2) t[k++] = cp == CP_UTF16BE ? (jchar)(b[i] << 8 | b[i + 1]) : (jchar)(b[i] | b[i + 1] << 8);
	} else if (single_byte_cp(cp)) {
		for (; i < n; i++) t[k++] = b[i];
	} else { /* UTF-8; a byte that does not start a valid sequence stands for itself */
		while (i < n) {
			unsigned c = b[i], u = 0;
			int extra = c >= 0xF8 ? 0 : c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0, j = 1;
			if (extra && i + extra < n) {
				for (u = c & (0x3F >> extra); j <= extra && (b[i + j] & 0xC0) == 0x80; j++) u = u << 6 | (b[i + j] & 0x3F);
			}
			if (!extra || j <= extra || u > 0x10FFFF) {
				t[k++] = (jchar)c;
				i++;
			} else {
				if (u >= 0x10000) {
					t[k++] = (jchar)(0xD800 + ((u - 0x10000) >> 10));
					u = 0xDC00 + ((u - 0x10000) & 0x3FF);
				}
				t[k++] = (jchar)u;
				i += extra + 1;
			}
		}
	}
	if (k > 0 && t[0] == 0xFEFF) memmove(t, t + 1, --k * sizeof(jchar));
	*outn = k;
	return t;
}

/* ---------------------------------------------------------------- document */

static void free_doc(Doc *d) {
	if (d) { free(d->text); free(d->secret.s); free(d->lines); free(d->pages); free(d->sheets); free(d); }
}

static void add_page(Doc *d, int new_sheet) {
	if (new_sheet) d->sheets[d->nsheets++] = (Sheet){d->npages, 0};
	d->pages[d->npages++] = (Page){d->nlines, 0, d->nsheets - 1, d->sheets[d->nsheets - 1].count++};
}

/* split the text into lines, pages and sheets; 0 or ERR_NOMEM */
static int parse(Doc *d) {
	const jchar *t = d->text;
	int n = d->ntext, pos = 0, maxl = 1, spread = d->type == 3 || d->type == 4;
	for (int i = 0; i < n; i++) maxl += t[i] == '\n';
	d->lines = malloc(maxl * sizeof(Line));
	d->pages = malloc((maxl + 1) * sizeof(Page));
	d->sheets = malloc((maxl + 1) * sizeof(Sheet));
	if (!d->lines || !d->pages || !d->sheets) return ERR_NOMEM;
	add_page(d, 1);
	while (pos < n) {
		int off = pos, e = pos, len, i = 0;
		while (e < n && t[e] != '\n') e++;
		len = e - off - (e > off && t[e - 1] == '\r');
		if (pos == 0 && d->type != 8) { /* "#password=SECRET" first line */
			while (i < 10 && i < len && t[off + i] == (jchar)"#password="[i]) i++;
			if (i == 10) {
				d->encrypted = d->locked = 1;
				d->secret.n = len - 10;
				if (!(d->secret.s = malloc((len - 10 + 1) * sizeof(jchar)))) return ERR_NOMEM;
				memcpy(d->secret.s, t + off + 10, (len - 10) * sizeof(jchar));
			}
		}
		pos = e + 1;
		if (i == 10) continue;
		if (len == 1 && t[off] == '\f') { add_page(d, spread); continue; }
		if (d->pages[d->npages - 1].count == LINES_PER_PAGE) add_page(d, 0);
		d->lines[d->nlines++] = (Line){off, len, d->npages - 1};
		d->pages[d->npages - 1].count++;
	}
	return 0;
}

static int file_type(const char *path) {
	const char *base = strrchr(path, '/'), *dot = strrchr(base ? base + 1 : path, '.');
	for (int i = 1; dot && i < (int)(sizeof FILE_EXTS / sizeof *FILE_EXTS); i++)
		if (ascii_ieq(dot, FILE_EXTS[i])) return i;
	return 0;
}

/* open the text of a document of the given type; 0 or an error */
static int open_doc(Viewer *v, int type, const unsigned char *b, int n, int cp) {
	Doc *d = calloc(1, sizeof *d);
	int e;
	if (!d) return ERR_NOMEM;
	d->type = type;
	e = (d->text = decode(b, n, cp, &d->ntext)) ? parse(d) : ERR_NOMEM;
	if (e) free_doc(d);
	else v->doc = d;
	return e;
}

/* ---------------------------------------------------------------- geometry */

static double scale(const Viewer *v) { return v->zoom / 100.0; }
static int sc(const Viewer *v, int u) { return (int)(u * scale(v)); }
static int page_w(const Viewer *v) { return (int)(PAGE_W * scale(v) + 0.5); }
static int page_h(const Viewer *v) { return (int)(PAGE_H * scale(v) + 0.5); }
static int page_top(const Viewer *v, int i) { return i * (page_h(v) + PAGE_GAP); }
static int row_top(const Viewer *v, int r) { return sc(v, MARGIN + LINE_STEP * r); }
static int spreadsheet(const Viewer *v) { return v->doc && (v->doc->type == 3 || v->doc->type == 4); }
static const Page *sheet_page(const Viewer *v, int i) { return &v->doc->pages[v->doc->sheets[v->sheet].first + i]; }

/* loaded pages of the current sheet */
static int npages_vis(const Viewer *v) {
	if (!v->doc) return 0;
	const Sheet *s = &v->doc->sheets[v->sheet];
	int n = v->doc->loaded - s->first;
	return n < 0 ? 0 : n > s->count ? s->count : n;
}

static int nsheets_vis(const Viewer *v) {
	int n = 0;
	while (spreadsheet(v) && n < v->doc->nsheets && v->doc->sheets[n].first < v->doc->loaded) n++;
	return n;
}

static int doc_h(const Viewer *v) {
	int n = npages_vis(v);
	return n ? n * page_h(v) + (n - 1) * PAGE_GAP : 0;
}

static int doc_w(const Viewer *v) { return npages_vis(v) ? page_w(v) : 0; }

/* 0-based page of the current sheet under the view's top edge, -1 without pages */
static int cur_page(const Viewer *v) {
	int n = npages_vis(v), i = v->vy / (page_h(v) + PAGE_GAP);
	return n ? (i < n ? i : n - 1) : -1;
}

/* global line range [*a, *b) of the loaded pages of the current sheet */
static void vis_lines(const Viewer *v, int *a, int *b) {
	int n = npages_vis(v);
	*a = n ? sheet_page(v, 0)->first : 0;
	*b = n ? sheet_page(v, n - 1)->first + sheet_page(v, n - 1)->count : 0;
}

static int loaded_lines(const Doc *d) { return d->loaded ? d->pages[d->loaded - 1].first + d->pages[d->loaded - 1].count : 0; }

/* does the bar of (non-empty) line li meet the document rectangle [l,r] x [t,b] (inclusive)? */
static int line_in_rect(const Viewer *v, int li, int l, int t, int r, int b) {
	const Line *ln = &v->doc->lines[li];
	const Page *p = &v->doc->pages[ln->page];
	int row = li - p->first, top = page_top(v, p->index) + sc(v, MARGIN + LINE_STEP * row + BAR_INSET);
	int x0 = sc(v, MARGIN), x1 = sc(v, MARGIN + CHAR_W * (ln->len < MAX_CHARS ? ln->len : MAX_CHARS));
	int bottom = page_top(v, p->index) + sc(v, MARGIN + LINE_STEP * row + BAR_INSET + BAR_H);
	return ln->len > 0 && l < (x1 > x0 ? x1 : x0 + 1) && r >= x0 && t < (bottom > top ? bottom : top + 1) && b >= top;
}

static void set_pos(Viewer *v, long long x, long long y) {
	long long mx = doc_w(v) - v->vw, my = doc_h(v) - v->vh;
	mx = mx < 0 ? 0 : mx;
	my = my < 0 ? 0 : my;
	v->vx = (int)(x < 0 ? 0 : x > mx ? mx : x);
	v->vy = (int)(y < 0 ? 0 : y > my ? my : y);
}

static int set_zoom(Viewer *v, int type, int value) {
	double z = v->zoom, old = v->zoom, zw = v->vw * 100.0 / PAGE_W, zh = v->vh * 100.0 / PAGE_H;
	int cp = cur_page(v);
	long long rel = cp >= 0 ? v->vy - page_top(v, cp) : 0;
	switch (type) {
	case ZOOM_IN: z *= 1.25; break;
	case ZOOM_OUT: z /= 1.25; break;
	case ZOOM_SET: z = value; break;
	case ZOOM_PAGE_WIDTH: z = v->vw > 0 ? zw : z; break; /* without a view size the zoom stays */
	case ZOOM_PAGE_HEIGHT: z = v->vh > 0 ? zh : z; break;
	case ZOOM_WHOLE_PAGE: z = v->vw > 0 && v->vh > 0 ? (zw < zh ? zw : zh) : z; break;
	default: return ERR_INVALID_ARG;
	}
	v->zoom = z < ZOOM_MIN ? ZOOM_MIN : z > ZOOM_MAX ? ZOOM_MAX : z;
	v->ztype = type;
	/* the current page stays under the view's top, at the same relative place */
	set_pos(v, (long long)(v->vx * v->zoom / old), (cp >= 0 ? page_top(v, cp) : 0) + (long long)(rel * v->zoom / old));
	return 0;
}

/* ---------------------------------------------------------------- drawing */

static void fill(jint *px, int w, int h, int x0, int y0, int x1, int y1, jint c) {
	x1 = x1 > w ? w : x1;
	y1 = y1 > h ? h : y1;
	for (int y = y0 < 0 ? 0 : y0; y < y1; y++)
		for (int x = x0 < 0 ? 0 : x0; x < x1; x++) px[(long)y * w + x] = c;
}

static void draw(JNIEnv *env, Viewer *v) {
	int w = v->vw, h = v->vh, np = npages_vis(v);
	jint *px = v->buf && w > 0 && h > 0 ? (*env)->GetIntArrayElements(env, v->buf, NULL) : NULL;
	if (!px) return;
	fill(px, w, h, 0, 0, w, h, COL_BACK);
	for (int i = 0; i < np; i++) {
		const Page *p = sheet_page(v, i);
		int top = page_top(v, i) - v->vy, left = -v->vx;
		if (top >= h || top + page_h(v) <= 0) continue;
		fill(px, w, h, left, top, left + page_w(v), top + page_h(v), v->showbg == 1 ? COL_PAGE_BG : COL_PAGE);
		for (int k = 0; k < p->count; k++) {
			int li = p->first + k, len = v->doc->lines[li].len;
			int x0 = sc(v, MARGIN), x1 = sc(v, MARGIN + CHAR_W * (len < MAX_CHARS ? len : MAX_CHARS));
			int y0 = sc(v, MARGIN + LINE_STEP * k + BAR_INSET), y1 = sc(v, MARGIN + LINE_STEP * k + BAR_INSET + BAR_H);
			if (len == 0) continue;
			fill(px, w, h, left + x0, top + y0, left + (x1 > x0 ? x1 : x0 + 1), top + (y1 > y0 ? y1 : y0 + 1),
			     v->factive && v->fhit.line == li ? (jint)(v->findcolor | 0xFF000000) : COL_TEXT);
		}
	}
	(*env)->ReleaseIntArrayElements(env, v->buf, px, 0);
}

/* ---------------------------------------------------------------- find */

static int match_at(const jchar *t, int n, int col, const Str *p, int flags) {
	if (col + p->n > n) return 0;
	for (int i = 0; i < p->n; i++)
		if (t[col + i] != p->s[i] && ((flags & FIND_MATCHCASE) || fold(t[col + i]) != fold(p->s[i]))) return 0;
	return !(flags & FIND_MATCH_WORD) || !((col > 0 && wordch(t[col - 1])) || (col + p->n < n && wordch(t[col + p->n])));
}

/* all (non-overlapping) occurrences in the loaded lines, in document order; count or -1 */
static int collect_hits(const Viewer *v, Hit **out) {
	const Doc *d = v->doc;
	int nl = loaded_lines(d), n = 0, cap = 0;
	Hit *h = NULL;
	for (int li = 0; li < nl; li++) {
		const jchar *t = d->text + d->lines[li].off;
		int len = d->lines[li].len;
		for (int col = 0; col + v->fpat.n <= len; col++) {
			if (!match_at(t, len, col, &v->fpat, v->fflags)) continue;
			if (n == cap) {
				Hit *q = realloc(h, (cap = cap ? cap * 2 : 64) * sizeof(Hit));
				if (!q) { free(h); return -1; }
				h = q;
			}
			h[n++] = (Hit){li, col};
			col += v->fpat.n - 1;
		}
	}
	*out = h;
	return n;
}

static int hit_cmp(Hit a, Hit b) { return a.line != b.line ? a.line - b.line : a.col - b.col; }

/* bring the hit's line into view (switching sheets if needed) */
static void show_hit(Viewer *v) {
	const Page *p = &v->doc->pages[v->doc->lines[v->fhit.line].page];
	int row = v->fhit.line - p->first, top, y0, y1, x0, x1;
	v->sheet = p->sheet;
	top = page_top(v, p->index);
	y0 = top + row_top(v, row);
	y1 = top + row_top(v, row + 1);
	if (y0 < v->vy || y1 > v->vy + v->vh) v->vy = y1 > top + v->vh ? y0 : top;
	x0 = sc(v, MARGIN + CHAR_W * v->fhit.col);
	x1 = sc(v, MARGIN + CHAR_W * (v->fhit.col + v->fpat.n));
	if (x0 < v->vx || x1 > v->vx + v->vw) v->vx = x1 > v->vw ? x0 : 0;
	set_pos(v, v->vx, v->vy);
}

static int do_find(Viewer *v, int next) {
	Hit *h = NULL;
	int n, k, up = v->fflags & FIND_UP, stop = v->fflags & FIND_NO_INFINITE;
	if (!v->doc || !v->factive) return ERR_INVALID_ARG;
	if ((n = collect_hits(v, &h)) < 0) return ERR_NOMEM;
	if (n > 0 && next && v->fhit.line >= 0) { /* the one after the current hit; past the end: wrap or done */
		if (!up) for (k = 0; k < n && hit_cmp(h[k], v->fhit) <= 0; k++);
		else for (k = n - 1; k >= 0 && hit_cmp(h[k], v->fhit) >= 0; k--);
		if ((k < 0 || k == n) && stop) { free(h); return ERR_FIND_DONE; }
		k = k < 0 ? n - 1 : k == n ? 0 : k;
	} else if (n > 0 && (v->fflags & FIND_DOC_START)) {
		k = 0;
	} else if (n > 0) { /* from the current page in the search direction, wrapping unless NO_INFINITE */
		int cp = cur_page(v), a = cp >= 0 ? sheet_page(v, cp)->first : 0, b = cp >= 0 ? a + sheet_page(v, cp)->count : 0;
		if (!up) for (k = 0; k < n && h[k].line < a; k++);
		else for (k = n - 1; k >= 0 && h[k].line >= b; k--);
		k = (k < 0 || k == n) ? (stop ? -1 : k < 0 ? n - 1 : 0) : k;
	} else
		k = -1;
	if (k < 0) v->fhit.line = -1;
	else v->fhit = h[k];
	free(h);
	if (k < 0) return ERR_FIND_FAIL;
	show_hit(v);
	return ERR_FIND_OK;
}

static void find_close(Viewer *v) {
	free(v->fpat.s);
	v->fpat = (Str){NULL, 0};
	v->factive = 0;
	v->fhit.line = -1;
}

static void close_doc(Viewer *v) {
	find_close(v);
	free_doc(v->doc);
	v->doc = NULL;
	v->sheet = v->vx = v->vy = 0;
}

static void finish_loading(Viewer *v) {
	v->doc->finished = 1;
	if (v->defztype) set_zoom(v, v->defztype, v->defzval);
}

/* ---------------------------------------------------------------- fonts */

/* family of a font file: its name without extension; 0 or an error */
static int font_family(const char *path, Str *out) {
	const char *base = strrchr(path, '/'), *dot;
	struct stat st;
	base = base ? base + 1 : path;
	dot = strrchr(base, '.');
	if (!dot || dot == base || !(ascii_ieq(dot, ".ttf") || ascii_ieq(dot, ".ttc") || ascii_ieq(dot, ".otf")))
		return ERR_FONTFILE;
	if (stat(path, &st) != 0 || !S_ISREG(st.st_mode)) return ERR_FILEOPEN;
	return (out->s = decode((const unsigned char *)base, (int)(dot - base), CP_UTF8, &out->n)) ? 0 : ERR_NOMEM;
}

static int font_registered(const jchar *s, int n) {
	for (int i = 0; i < nfonts; i++)
		if (str_ieq(fonts[i].s, fonts[i].n, s, n)) return 1;
	return 0;
}

/* ---------------------------------------------------------------- JNI */

#define FN(ret, name) JNIEXPORT ret JNICALL Java_k2_sdk_view_k2Library_##name
#define VIEWER_OR_ERR(ret) \
	Viewer *v = getv(hd); \
	if (!v) { seterr(env, err, ERR_LIB_HANDLE); return ret; }
#define GETTER(name, def, expr) \
	FN(jint, name)(JNIEnv *env, jclass cls, jint hd) { Viewer *v = getv(hd); return v ? (jint)(expr) : (def); }
#define SETTER(name, field) \
	FN(void, name)(JNIEnv *env, jclass cls, jint hd, jint x) { Viewer *v = getv(hd); if (v) v->field = x; }
#define SETTER_ERR(name, field) \
	FN(void, name)(JNIEnv *env, jclass cls, jint hd, jint x, jintArray err) { VIEWER_OR_ERR() v->field = x; seterr(env, err, 0); }
#define SETTER_PATH(name, field)                                                      \
	FN(void, name)(JNIEnv *env, jclass cls, jint hd, jbyteArray p, jintArray err) {   \
		VIEWER_OR_ERR() set_string(&v->field, get_bytes(env, p)); seterr(env, err, 0); \
	}
/* a call that changes the view: do it, redraw, answer 0 */
#define VIEW_CALL(name, body, ...)                                                    \
	FN(void, name)(JNIEnv *env, jclass cls, jint hd, __VA_ARGS__, jintArray err) {    \
		VIEWER_OR_ERR() body; draw(env, v); seterr(env, err, 0);                       \
	}

FN(void, JniInitGlobalFonts)(JNIEnv *env, jclass cls, jbyteArray path, jintArray err) {
	char *p = get_bytes(env, path);
	Str s = {NULL, 0};
	int e = p ? font_family(p, &s) : ERR_INVALID_ARG;
	free(p);
	if (!e && !font_registered(s.s, s.n)) {
		if (nfonts == capfonts) {
			Str *q = realloc(fonts, (capfonts ? capfonts * 2 : 16) * sizeof(Str));
			if (q) { fonts = q; capfonts = capfonts ? capfonts * 2 : 16; }
			else e = ERR_NOMEM;
		}
		if (!e) { fonts[nfonts++] = s; s.s = NULL; }
	}
	free(s.s);
	seterr(env, err, e);
}

FN(jint, JniGetFamilyName)(JNIEnv *env, jclass cls, jbyteArray path, jint face, jcharArray out, jintArray err) {
	char *p = get_bytes(env, path);
	Str s = {NULL, 0};
	int e = p ? font_family(p, &s) : ERR_INVALID_ARG, n = e ? 0 : put_chars(env, out, s.s, s.n);
	free(p);
	free(s.s);
	seterr(env, err, e);
	return n;
}

FN(jboolean, JniIsBuiltinFamily)(JNIEnv *env, jclass cls, jcharArray name) {
	Str s = get_chars(env, name);
	int r = s.s && font_registered(s.s, s.n);
	free(s.s);
	return r ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, JniSetDefaultFamily)(JNIEnv *env, jclass cls, jcharArray names, jintArray err) {
	Str s = get_chars(env, names);
	int r = 0;
	for (int a = 0, b, e; s.s && a <= s.n && !r; a = b + 1) { /* each ';'-separated name, spaces trimmed */
		for (b = a; b < s.n && s.s[b] != ';'; b++);
		for (e = b; e > a && s.s[e - 1] == ' '; e--);
		while (a < e && s.s[a] == ' ') a++;
		r = e > a && font_registered(s.s + a, e - a);
	}
	free(s.s);
	seterr(env, err, r ? 0 : ERR_INVALID_ARG);
	return r ? JNI_TRUE : JNI_FALSE;
}

FN(jboolean, JniSetFontFamily)(JNIEnv *env, jclass cls, jcharArray represent, jcharArray names, jintArray err) {
	Str s = get_chars(env, represent);
	int r = s.s && font_registered(s.s, s.n);
	free(s.s);
	seterr(env, err, r ? 0 : ERR_INVALID_ARG);
	return r ? JNI_TRUE : JNI_FALSE;
}

FN(void, JniGetBuildNumber)(JNIEnv *env, jclass cls, jint hd, jcharArray build) {
	jchar s[sizeof BUILD_STRING];
	for (int i = 0; i < (int)sizeof BUILD_STRING; i++) s[i] = (jchar)BUILD_STRING[i]; /* with the NUL */
	if (getv(hd)) put_chars(env, build, s, sizeof BUILD_STRING);
}

FN(jint, JniCreateViewer)(JNIEnv *env, jclass cls, jintArray err) {
	int i = 0;
	while (i < MAX_VIEWERS && viewers[i].used) i++;
	if (i == MAX_VIEWERS) { seterr(env, err, ERR_NOMEM); return 0; }
	viewers[i] = (Viewer){.used = 1, .zoom = 100, .ztype = ZOOM_SET, .fhit = {-1, 0}, .findcolor = (jint)0xFF0000FF,
	                      .findtrans = (jint)0xFFFFFFFF, .gridline = 2, .rcheader = 2};
	seterr(env, err, 0);
	return i + 1;
}

FN(void, JniDeleteViewer)(JNIEnv *env, jclass cls, jint hd, jintArray err) {
	VIEWER_OR_ERR()
	close_doc(v);
	if (v->buf) (*env)->DeleteGlobalRef(env, v->buf);
	free(v->fontpath);
	free(v->temp);
	free(v->apk);
	*v = (Viewer){0};
	seterr(env, err, 0);
}

SETTER_ERR(JniSetColorType, colortype)
SETTER_ERR(JniSetDisplayDPI, dpi)
SETTER_ERR(JniSetExcelViewMode, excelmode)
SETTER_ERR(JniSetTextViewMode, textmode)
SETTER_PATH(JniSetFontPath, fontpath)
SETTER_PATH(JniSetTemporary, temp)
SETTER(JniShowScrollBar, scrollbar)
SETTER(JniSetImageMaxSize, imgmax)
SETTER(JniSetWaitingViewPos, waiting)
SETTER(JniSetExcelViewGridline, gridline)
SETTER(JniSetExcelViewRowColHeader, rcheader)

FN(void, JniSetUseableSpace)(JNIEnv *env, jclass cls, jlong space) { useable_space = space; }
FN(void, JniKillIdleProgress)(JNIEnv *env, jclass cls, jint hd) {}

FN(void, JniSetApkPath)(JNIEnv *env, jclass cls, jint hd, jbyteArray p) {
	Viewer *v = getv(hd);
	if (v) set_string(&v->apk, get_bytes(env, p));
}

FN(void, JniSetTouchDown)(JNIEnv *env, jclass cls, jint hd) { Viewer *v = getv(hd); if (v) v->touch = 1; }
FN(void, JniSetTouchUp)(JNIEnv *env, jclass cls, jint hd) { Viewer *v = getv(hd); if (v) v->touch = 0; }

FN(void, JniSetCharacterDrawScale)(JNIEnv *env, jclass cls, jint hd, jint use, jint max_height) {
	Viewer *v = getv(hd);
	if (v) { v->cdsuse = use; v->cdsmax = max_height; }
}

FN(void, JniSetDefaultZoom)(JNIEnv *env, jclass cls, jint hd, jint type, jint value, jintArray err) {
	VIEWER_OR_ERR()
	v->defztype = type;
	v->defzval = value;
	seterr(env, err, type >= ZOOM_IN && type <= ZOOM_WHOLE_PAGE ? 0 : ERR_INVALID_ARG);
}

FN(void, JniSetFindResultColor)(JNIEnv *env, jclass cls, jint hd, jint color, jint transparency) {
	Viewer *v = getv(hd);
	if (v) { v->findcolor = color; v->findtrans = transparency; draw(env, v); }
}

VIEW_CALL(JniSetShowBackground, v->showbg = show, jint show)
VIEW_CALL(JniSetScrollEx, set_pos(v, (long long)v->vx + dx, (long long)v->vy + dy), jint dx, jint dy)
VIEW_CALL(JniSetFling, set_pos(v, (long long)v->vx + vx / 10, (long long)v->vy + vy / 10), jint vx, jint vy)
VIEW_CALL(JniSetViewPos, set_pos(v, x, y), jint x, jint y)
VIEW_CALL(JniStopLoading, if (v->doc && !v->doc->finished) finish_loading(v), jint mod)

FN(void, JniStopFling)(JNIEnv *env, jclass cls, jint hd, jintArray err) { VIEWER_OR_ERR() seterr(env, err, 0); }

FN(void, JniCloseFile)(JNIEnv *env, jclass cls, jint hd, jintArray err) {
	VIEWER_OR_ERR()
	close_doc(v);
	draw(env, v);
	seterr(env, err, 0);
}

FN(jint, JniSetDocPos)(JNIEnv *env, jclass cls, jint hd, jint x, jint y, jintArray err) {
	VIEWER_OR_ERR(0)
	set_pos(v, x, y);
	draw(env, v);
	seterr(env, err, 0);
	return v->doc ? 1 : 0;
}

FN(void, JniIdleProgress)(JNIEnv *env, jclass cls, jint hd, jint max, jintArray err) {
	VIEWER_OR_ERR()
	Doc *d = v->doc;
	int e = d && !d->finished && d->locked ? ERR_FILE_ENCRYPTED : 0;
	if (d && !d->finished && !e) { /* at least one more page */
		d->loaded = (max > 1 ? max : 1) >= d->npages - d->loaded ? d->npages : d->loaded + (max > 1 ? max : 1);
		if (d->loaded == d->npages) finish_loading(v);
		draw(env, v);
	}
	seterr(env, err, e);
}

FN(void, JniOpenFileEx)(JNIEnv *env, jclass cls, jint hd, jbyteArray name, jint flag, jintArray err) {
	VIEWER_OR_ERR()
	char *path = get_bytes(env, name);
	unsigned char *data = NULL;
	struct stat st;
	FILE *f = NULL;
	int e, type = path ? file_type(path) : 0;
	close_doc(v);
	if (!path || !path[0]) e = ERR_INVALID_ARG;
	else if (!type) e = ERR_UNDEF_FILE;
	else if (stat(path, &st) != 0 || !S_ISREG(st.st_mode) || st.st_size > 0x7FFFFFF0 || !(f = fopen(path, "rb")))
		e = ERR_FILEOPEN;
	else if (!(data = malloc(st.st_size + 1))) e = ERR_NOMEM;
	else if (fread(data, 1, st.st_size, f) != (size_t)st.st_size) e = ERR_FILEOPEN;
	else e = open_doc(v, type, data, (int)st.st_size, flag);
	if (f) fclose(f);
	free(data);
	free(path);
	draw(env, v);
	seterr(env, err, e);
}

FN(void, JniOpenFileFromBuffer)(JNIEnv *env, jclass cls, jint hd, jbyteArray buffer, jint len, jint flag, jintArray err) {
	VIEWER_OR_ERR()
	jbyte *b = NULL;
	int e = ERR_INVALID_ARG, n = buffer ? (*env)->GetArrayLength(env, buffer) : 0;
	close_doc(v);
	n = len < n ? len : n;
	if (buffer && len >= 0 && !(b = (*env)->GetByteArrayElements(env, buffer, NULL))) e = ERR_NOMEM;
	if (b) {
		e = open_doc(v, n >= 4 && memcmp(b, "%PDF", 4) == 0 ? 7 : 8, (const unsigned char *)b, n, flag);
		(*env)->ReleaseByteArrayElements(env, buffer, b, JNI_ABORT);
	}
	draw(env, v);
	seterr(env, err, e);
}

FN(void, JniSetPassword)(JNIEnv *env, jclass cls, jint hd, jcharArray password, jintArray err) {
	VIEWER_OR_ERR()
	Str s = get_chars(env, password);
	int e = 0;
	if (!v->doc) e = ERR_INVALID_ARG;
	else if (v->doc->encrypted) {
		if (s.s && s.n == v->doc->secret.n && memcmp(s.s, v->doc->secret.s, s.n * sizeof(jchar)) == 0) v->doc->locked = 0;
		else e = ERR_PASSWORD;
	}
	free(s.s);
	seterr(env, err, e);
}

FN(void, JniCreateDCUseUserBuffer)(JNIEnv *env, jclass cls, jint hd, jintArray buf, jint w, jint h, jintArray err) {
	VIEWER_OR_ERR()
	if (!buf || w <= 0 || h <= 0 || (long long)w * h > (*env)->GetArrayLength(env, buf)) {
		seterr(env, err, ERR_INVALID_ARG);
		return;
	}
	if (v->buf) (*env)->DeleteGlobalRef(env, v->buf);
	v->buf = (*env)->NewGlobalRef(env, buf);
	int refit = (w != v->vw || h != v->vh) && v->ztype >= ZOOM_PAGE_WIDTH && v->ztype <= ZOOM_WHOLE_PAGE;
	v->vw = w;
	v->vh = h;
	if (refit) set_zoom(v, v->ztype, 0); /* a fit zoom fits the new view size */
	set_pos(v, v->vx, v->vy);
	draw(env, v);
	seterr(env, err, 0);
}

FN(void, JniSetZoomEx)(JNIEnv *env, jclass cls, jint hd, jint type, jint value, jint fx, jint fy, jintArray err) {
	VIEWER_OR_ERR()
	int e = set_zoom(v, type, value);
	draw(env, v);
	seterr(env, err, e);
}

FN(void, JniSetPage)(JNIEnv *env, jclass cls, jint hd, jint page, jint pos, jintArray err) {
	VIEWER_OR_ERR()
	if (page < 1 || page > npages_vis(v)) { seterr(env, err, ERR_INVALID_ARG); return; }
	set_pos(v, v->vx, page_top(v, page - 1));
	draw(env, v);
	seterr(env, err, 0);
}

FN(void, JniSetSheet)(JNIEnv *env, jclass cls, jint hd, jint sheet, jintArray err) {
	VIEWER_OR_ERR()
	if (sheet < 1 || sheet > nsheets_vis(v)) { seterr(env, err, ERR_INVALID_ARG); return; }
	v->sheet = sheet - 1;
	set_pos(v, 0, 0);
	draw(env, v);
	seterr(env, err, 0);
}

FN(void, JniFindNew)(JNIEnv *env, jclass cls, jint hd, jcharArray str, jint flags, jintArray err) {
	VIEWER_OR_ERR()
	int e = ERR_INVALID_ARG;
	find_close(v);
	if (v->doc) v->fpat = get_chars(env, str);
	if (v->fpat.n > 0) {
		v->fflags = flags;
		v->factive = 1;
		e = do_find(v, 0);
	} else
		find_close(v);
	draw(env, v);
	seterr(env, err, e);
}

FN(void, JniFindNext)(JNIEnv *env, jclass cls, jint hd, jintArray err) {
	VIEWER_OR_ERR()
	int e = do_find(v, 1);
	draw(env, v);
	seterr(env, err, e);
}

FN(void, JniFindClose)(JNIEnv *env, jclass cls, jint hd, jintArray err) {
	VIEWER_OR_ERR()
	find_close(v);
	draw(env, v);
	seterr(env, err, 0);
}

FN(jint, JniFoundCount)(JNIEnv *env, jclass cls, jint hd) {
	Viewer *v = getv(hd);
	Hit *h = NULL;
	int n = v && v->doc && v->factive ? collect_hits(v, &h) : 0;
	free(h);
	return n < 0 ? 0 : n;
}

FN(jint, JniGetCaptureString)(JNIEnv *env, jclass cls, jint hd, jint x, jint y, jint w, jint h, jcharArray out, jintArray err) {
	VIEWER_OR_ERR(0)
	int cap = out ? (*env)->GetArrayLength(env, out) : 0, n = 0, a, b;
	jchar *s = out && w > 0 && h > 0 ? malloc((cap + 1) * sizeof(jchar)) : NULL;
	if (!s) { seterr(env, err, out && w > 0 && h > 0 ? ERR_NOMEM : ERR_INVALID_ARG); return 0; }
	x += v->vx;
	y += v->vy;
	vis_lines(v, &a, &b);
	for (int li = a; li < b && n < cap; li++) { /* the lines whose bars meet the rectangle */
		const Line *l = &v->doc->lines[li];
		if (!line_in_rect(v, li, x, y, x + w - 1, y + h - 1)) continue;
		if (n > 0) s[n++] = '\n';
		for (int k = 0; k < l->len && n < cap; k++) s[n++] = v->doc->text[l->off + k];
	}
	n = put_chars(env, out, s, n);
	free(s);
	seterr(env, err, 0);
	return n;
}

FN(jint, JniGetCaptureWord)(JNIEnv *env, jclass cls, jint hd, jint cx, jint cy, jint round, jcharArray out, jintArray err) {
	VIEWER_OR_ERR(0)
	int a, b;
	seterr(env, err, 0);
	cx += v->vx;
	cy += v->vy;
	vis_lines(v, &a, &b);
	for (int li = a; li < b; li++) { /* the line whose row holds the point, the word at its column */
		const Line *l = &v->doc->lines[li];
		const Page *p = &v->doc->pages[l->page];
		const jchar *t = v->doc->text + l->off;
		int top = page_top(v, p->index), r = li - p->first, col, s, e;
		if (cy < top + row_top(v, r) || cy >= top + row_top(v, r + 1)) continue;
		col = (int)((cx - sc(v, MARGIN)) / (CHAR_W * scale(v)));
		if (cx < sc(v, MARGIN) || col >= l->len || col >= MAX_CHARS || !wordch(t[col])) return 0;
		for (s = col; s > 0 && wordch(t[s - 1]); s--);
		for (e = col; e < l->len && wordch(t[e]); e++);
		return put_chars(env, out, t + s, e - s);
	}
	return 0;
}

FN(jint, JniGetCapturePageFirstLine)(JNIEnv *env, jclass cls, jint hd, jint page, jcharArray out, jintArray err) {
	VIEWER_OR_ERR(0)
	if (page < 1 || page > npages_vis(v)) { seterr(env, err, ERR_INVALID_ARG); return 0; }
	seterr(env, err, 0);
	for (int k = 0; k < sheet_page(v, page - 1)->count; k++) {
		const Line *l = &v->doc->lines[sheet_page(v, page - 1)->first + k];
		if (l->len > 0) return put_chars(env, out, v->doc->text + l->off, l->len);
	}
	return 0;
}

/* the first link address in a line inside the view rectangle [l,r] x [t,b]; its length, 0 if none */
static int find_link(const Viewer *v, int l, int t, int r, int b, const jchar **addr) {
	static const char *const schemes[] = {"http://", "https://", "mailto:"};
	int a, z, j;
	vis_lines(v, &a, &z);
	for (int li = a; li < z; li++) {
		const jchar *s = v->doc->text + v->doc->lines[li].off;
		int n = v->doc->lines[li].len;
		if (!line_in_rect(v, li, l + v->vx, t + v->vy, r + v->vx, b + v->vy)) continue;
		for (int i = 0; i < n; i++)
			for (int k = 0; k < 3; k++) {
				for (j = 0; schemes[k][j] && i + j < n && fold(s[i + j]) == (jchar)schemes[k][j]; j++);
				if (schemes[k][j]) continue;
				for (j = i; j < n && s[j] > ' ' && s[j] != '"' && s[j] != '\'' && s[j] != '<' && s[j] != '>'; j++);
				*addr = s + i;
				return j - i;
			}
	}
	return 0;
}

FN(jboolean, JniIsHyperlink)(JNIEnv *env, jclass cls, jint hd, jint l, jint t, jint r, jint b) {
	Viewer *v = getv(hd);
	const jchar *s;
	return v && find_link(v, l, t, r, b, &s) > 0 ? JNI_TRUE : JNI_FALSE;
}

FN(jint, JniGetHyperlinkCommand)(JNIEnv *env, jclass cls, jint hd, jint l, jint t, jint r, jint b, jcharArray out) {
	Viewer *v = getv(hd);
	const jchar *s = NULL;
	int n = v ? find_link(v, l, t, r, b, &s) : 0;
	return n > 0 ? put_chars(env, out, s, n) : 0;
}

FN(jint, JniGetPageSize)(JNIEnv *env, jclass cls, jint hd, jint page, jintArray w, jintArray h, jintArray err) {
	VIEWER_OR_ERR(0)
	jint pw = page_w(v), ph = page_h(v);
	if (page < 1 || page > npages_vis(v) || !w || !h) { seterr(env, err, ERR_INVALID_ARG); return 0; }
	(*env)->SetIntArrayRegion(env, w, 0, 1, &pw);
	(*env)->SetIntArrayRegion(env, h, 0, 1, &ph);
	seterr(env, err, 0);
	return 1;
}

FN(jint, JniGetExcelSheetName)(JNIEnv *env, jclass cls, jint hd, jint idx, jcharArray out) {
	Viewer *v = getv(hd);
	char name[32];
	jchar s[32];
	int n = snprintf(name, sizeof name, "Sheet%d", (int)idx);
	for (int i = 0; i < n; i++) s[i] = (jchar)name[i];
	return v && idx >= 1 && idx <= nsheets_vis(v) ? put_chars(env, out, s, n) : 0;
}

FN(jint, JniIsEnableEventID)(JNIEnv *env, jclass cls, jint hd, jint id) {
	Viewer *v = getv(hd);
	return v && v->doc && (v->factive || (id != EVENT_ID_FIND_NEXT && id != EVENT_ID_FIND_CLOSE));
}

FN(jint, JniIsSupportFindFlag)(JNIEnv *env, jclass cls, jint hd, jint flag) {
	Viewer *v = getv(hd);
	return v && (flag & ~(FIND_COM_MASK | FIND_DOC_MASK | (spreadsheet(v) ? FIND_XLS_MASK : 0))) == 0;
}

FN(jint, JniLoadingPercent)(JNIEnv *env, jclass cls, jint hd, jint ascend) {
	Viewer *v = getv(hd);
	return !v || !v->doc ? 0 : v->doc->finished ? 100 : (int)(100LL * v->doc->loaded / v->doc->npages);
}

FN(jdouble, JniGetCurrentZoom)(JNIEnv *env, jclass cls, jint hd) { Viewer *v = getv(hd); return v ? v->zoom : 0.0; }

GETTER(JniGetHasImage, 0, 0)
GETTER(JniGetImageLoadedState, 0, 0)
GETTER(JniGetPageCount, 0, npages_vis(v))
GETTER(JniGetCurrentPageIndex, -1, cur_page(v) + 1)
GETTER(JniGetSheetCount, 0, nsheets_vis(v))
GETTER(JniGetExcelSheetCount, 0, nsheets_vis(v))
GETTER(JniGetCurrentSheetIndex, -1, spreadsheet(v) ? v->sheet + 1 : 0)
GETTER(JniGetViewWidth, 0, v->vw)
GETTER(JniGetViewHeight, 0, v->vh)
GETTER(JniGetViewPosX, -1, v->vx)
GETTER(JniGetViewPosY, -1, v->vy)
GETTER(JniGetDocPosX, -1, v->vx)
GETTER(JniGetDocPosY, -1, v->vy)
GETTER(JniGetDocHeight, 0, doc_h(v))
GETTER(JniGetCurrentZoomType, -1, v->ztype)
GETTER(JniIsSupportEncrypt, 0, v->doc && v->doc->encrypted)
GETTER(JniIsReadingFinished, 0, v->doc && v->doc->finished)
GETTER(JniGetFileType, 0, v->doc ? v->doc->type : 0)
GETTER(JniIsDrawable, 0, v->doc && v->vw > 0 && v->vh > 0)
GETTER(JniGetZoomMin, -1, ZOOM_MIN)
GETTER(JniGetZoomMax, -1, ZOOM_MAX)
GETTER(JniGetCharacterDrawScale, -1, v->cdsuse)
GETTER(JniGetExcelViewMode, -1, v->excelmode)
GETTER(JniGetExcelViewGridline, -1, v->gridline)
GETTER(JniGetExcelViewRowColHeader, -1, v->rcheader)
GETTER(JniGetTextViewMode, -1, v->textmode)
GETTER(JniGetShowBackground, -1, v->showbg)
