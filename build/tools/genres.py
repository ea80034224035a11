#!/usr/bin/env python3
"""Generates the app's missing resources from the code's R references (dev tool, rerunnable).
Only resources that no res folder (app, stubs, AARs) defines yet are written."""
import os, re, zlib, struct, glob, hashlib

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
RES = ROOT + '/src/main/res'
SRC_DIRS = [ROOT + '/src/main/java'] + glob.glob(ROOT + '/stubs/*/java')

def read(p):
    with open(p, encoding='utf-8', errors='replace') as f:
        return f.read()

# ---------------------------------------------------------------- existing resources
defined = {}  # type -> set(names)
def add_def(t, n):
    defined.setdefault(t, set()).add(n)

def scan_res(d):
    for sub in glob.glob(d + '/*'):
        base = os.path.basename(sub)
        t = base.split('-')[0]
        if t == 'values':
            for f in glob.glob(sub + '/*.xml'):
                x = read(f)
                for m in re.finditer(r'<(string|color|integer|dimen|style|bool|array|string-array|integer-array|declare-styleable|attr|item)\s+[^>]*name="([^"]+)"([^>]*)>', x):
                    tag, name, rest = m.group(1), m.group(2), m.group(3)
                    if tag == 'item':
                        tm = re.search(r'type="([^"]+)"', m.group(0))
                        if tm: add_def(tm.group(1), name)
                        continue
                    if tag in ('string-array', 'integer-array'): tag = 'array'
                    if tag == 'declare-styleable': tag = 'styleable'
                    add_def(tag, name.replace('.', '_'))
                for m in re.finditer(r'@\+id/([A-Za-z0-9_]+)', x):
                    add_def('id', m.group(1))
        elif os.path.isdir(sub):
            for f in os.listdir(sub):
                add_def(t, f.split('.')[0])
                if f.endswith('.xml'):
                    for m in re.finditer(r'@\+id/([A-Za-z0-9_]+)', read(os.path.join(sub, f))):
                        add_def('id', m.group(1))

def scan_rtxt(p):
    for line in read(p).splitlines():
        parts = line.split()
        if len(parts) >= 3:
            add_def(parts[1], parts[2])

for d in [RES] + glob.glob(ROOT + '/stubs/*/res'):
    if os.path.isdir(d): scan_res(d)
for f in glob.glob(ROOT + '/target/aar/*/R.txt'):
    scan_rtxt(f)

# ---------------------------------------------------------------- java sources
files = {}
for d in SRC_DIRS:
    for r, _, fs in os.walk(d):
        for f in fs:
            if f.endswith('.java'):
                files[os.path.join(r, f)] = re.sub(r'\bR\s*\.\s*(layout|id)\s*\.\s*(\w+)', r'R.\1.\2', read(os.path.join(r, f)))

RREF = re.compile(r'(?<![A-Za-z0-9_])(?:[a-z][a-z0-9_.]*\.)?R\.(layout|id|string|color|drawable|mipmap|integer|dimen|anim|menu|array|raw|styleable|style|bool|attr|xml)\.([A-Za-z0-9_]+)')
refs = {}
for p, s in files.items():
    for m in RREF.finditer(s):
        if m.group(0).startswith('android.R.'): continue
        refs.setdefault(m.group(1), set()).add(m.group(2))

WIDGET_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')
CONTAINERS = {'ListView', 'RecyclerView', 'GridView', 'ViewPager', 'WebView', 'ExpandableListView', 'FrameLayout',
              'SuperRecyclerView', 'WrapRecyclerView', 'NoScrollViewPager', 'SwipeRefreshLayout', 'ScrollView',
              'NestedScrollView', 'VerticalViewPager', 'ListViewForScrollView'}

def fqn(simple, src, path):
    simple = simple.strip()
    if '.' in simple and simple[0].islower():
        return simple
    outer = simple.split('.')[0]
    m = re.search(r'^import\s+([\w.]+\.' + re.escape(outer) + r');', src, re.M)
    if m:
        full = m.group(1) + simple[len(outer):]
        if full.startswith(WIDGET_PKGS) and full.count('.') == 2:
            simple = full.split('.')[-1]
            return {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'CompoundButton': 'CheckBox'}.get(simple, simple)
        return full.replace('.' + simple.split('.')[-1], '$' + simple.split('.')[-1]) if '.' in simple else full
    android_simple = {'View', 'TextView', 'ImageView', 'EditText', 'Button', 'ImageButton', 'ListView', 'GridView',
                      'LinearLayout', 'RelativeLayout', 'FrameLayout', 'ScrollView', 'HorizontalScrollView',
                      'CheckBox', 'RadioButton', 'RadioGroup', 'ProgressBar', 'SeekBar', 'Switch', 'ToggleButton',
                      'WebView', 'ViewGroup', 'TableLayout', 'AbsListView', 'ExpandableListView', 'Spinner',
                      'RatingBar', 'VideoView', 'ViewStub', 'SurfaceView', 'TextureView', 'ViewFlipper',
                      'CompoundButton', 'AutoCompleteTextView', 'CheckedTextView', 'DatePicker', 'TimePicker',
                      'NumberPicker', 'GridLayout', 'ImageSwitcher', 'TextSwitcher', 'Chronometer'}
    if simple in android_simple:
        return {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'CompoundButton': 'CheckBox'}.get(simple, simple)
    # same package
    pm = re.search(r'^package\s+([\w.]+);', src, re.M)
    pkg = pm.group(1) if pm else ''
    for d in SRC_DIRS:
        if os.path.exists(os.path.join(d, pkg.replace('.', '/'), outer + '.java')):
            return pkg + '.' + simple
    # nested class of this file
    if re.search(r'class\s+' + re.escape(simple) + r'\b', src):
        cm = re.search(r'public\s+(?:abstract\s+)?class\s+(\w+)', src)
        if cm: return pkg + '.' + cm.group(1) + '$' + simple
    return None

FIND = re.compile(r'(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?(?:([\w.()\[\]]+?)\s*\.\s*)?(findViewById|findView|getView|\$|bindView|findViewByIdEx)\s*\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)')

def field_type(src, var):
    var = var.split('.')[-1]
    m = re.search(r'(?:^|[\s(,;{])([A-Z][\w.<>,? ]*?)\s+(?:\w+\s*,\s*)*' + re.escape(var) + r'\s*[;=,)]', src, re.M)
    if m:
        t = m.group(1).split('<')[0].strip()
        if t not in ('return', 'new', 'final', 'static', 'private', 'public', 'protected', 'R'):
            return t
    return None

MAIN_RECEIVERS = {'view', 'mContentView', 'rootView', 'contentView', 'getView', 'mView', 'this', 'esContext',
                  'getActivity', 'decorView', 'mRootView', 'parentView', 'getWindow', 'getDecorView'}

def main_layout(src, layouts):
    for pat in (r'getContentViewId\s*\(\s*\)\s*\{\s*return\s+(?:[\w.]*\.)?R\.layout\.(\w+)',
                r'setContentView\s*\(\s*(?:[\w.]*\.)?R\.layout\.(\w+)',
                r'getContentViewResId\s*\(\s*\)\s*\{\s*return\s+(?:[\w.]*\.)?R\.layout\.(\w+)',
                r'getLayoutId\s*\(\s*\)\s*\{\s*return\s+(?:[\w.]*\.)?R\.layout\.(\w+)'):
        m = re.search(pat, src)
        if m: return m.group(1)
    return layouts[0] if layouts else None

layout_views = {}   # layout -> ordered dict id -> type
layout_onclick = {}
def put(layout, vid, typ):
    d = layout_views.setdefault(layout, {})
    old = d.get(vid)
    if old is None or old == 'View' or (typ not in (None, 'View') and old == 'TextView' and typ != 'TextView'):
        d[vid] = typ or old or 'View'

placed_ids = set()
screen_layouts = set()  # layouts of activities and fragments: BaseActivity lays its state bar over them
for p, src in files.items():
    layouts = list(dict.fromkeys(re.findall(r'R\.layout\.(\w+)', src)))
    if not layouts: continue
    main = main_layout(src, layouts)
    if main and re.search(r'getContentViewId|setContentView', src):
        screen_layouts.add(main)
    inflated = {}
    for m in re.finditer(r'(\w+)\s*=\s*(?:\(\s*\w+\s*\)\s*)?[\w.()]*?(?:inflate|ViewHolder\.get|getViewHolder|createViewHolder|View\.inflate)\s*\([^;]*?R\.layout\.(\w+)', src):
        inflated[m.group(1)] = m.group(2)
    for m in FIND.finditer(src):
        if 'android.R.' in m.group(0):
            continue
        cast, recv, _, vid = m.group(1), m.group(2), m.group(3), m.group(4)
        typ = cast
        if not typ:
            # assignment target
            pre = src[max(0, m.start() - 200):m.start()]
            am = re.search(r'(?:([A-Z][\w.<>]*)\s+)?([\w.]+)\s*=\s*$', pre)
            if am:
                typ = am.group(1) or field_type(src, am.group(2))
        if typ:
            typ = typ.split('<')[0]
        lay = None
        if recv:
            rv = recv.split('.')[-1].replace('()', '')
            if rv in inflated: lay = inflated[rv]
            elif rv not in MAIN_RECEIVERS:
                # nearest layout referenced in the 40 lines before the lookup
                before = src[:m.start()].split('\n')[-40:]
                near = re.findall(r'R\.layout\.(\w+)', '\n'.join(before))
                if near: lay = near[-1]
        if lay is None:
            lay = main if (len(layouts) > 1) else layouts[0]
        t = fqn(typ, src, p) if typ else None
        put(lay, vid, t or 'View')
        placed_ids.add(vid)
    # fragment containers
    for m in re.finditer(r'\.(?:replace|add)\s*\(\s*R\.id\.(\w+)', src):
        if main: put(main, m.group(1), 'FrameLayout'); placed_ids.add(m.group(1))
    # click ids in switch/case or addClick(R.id.x) that were not looked up
    for m in re.finditer(r'(?:case\s+|addClick\s*\(\s*|==\s*)(?:[\w.]*\.)?R\.id\.(\w+)', src):
        vid = m.group(1)
        if vid not in placed_ids and main:
            put(main, vid, 'TextView'); placed_ids.add(vid)

# ---------------------------------------------------------------- writers
os.makedirs(RES + '/layout', exist_ok=True)
GEN_MARK = '<!-- generated placeholder -->'

def view_xml(vid, typ, indent='    '):
    simple = typ.split('.')[-1].split('$')[-1]
    tag = typ
    if '$' in tag:
        tag = 'view" class="' + tag  # nested class
    w, h = 'match_parent', 'wrap_content'
    extra = ''
    if simple in CONTAINERS or simple.endswith(('ListView', 'RecyclerView', 'ViewPager', 'WebView', 'GridView')):
        h = '0dp'; extra = '\n%s    android:layout_weight="1"' % indent
    elif simple in ('ImageView', 'ImageButton', 'CircleImageView') or simple.endswith('ImageView'):
        w = h = '40dp'
    elif simple in ('View',):
        h = '1dp'
    if tag.startswith('view" class="'):
        open_tag = '<view class="%s"' % typ
    else:
        open_tag = '<' + tag
    return '%s%s\n%s    android:id="@+id/%s"\n%s    android:layout_width="%s"\n%s    android:layout_height="%s"%s />\n' % (
        indent, open_tag, indent, vid, indent, w, indent, h, extra)

def write_layout(name, views):
    if name in defined.get('layout', set()) and not is_generated(RES + '/layout/' + name + '.xml'):
        return
    body = ''
    radios = [(v, t) for v, t in views.items() if t == 'RadioButton']
    group = next((v for v, t in views.items() if t == 'RadioGroup'), None)
    for vid, typ in views.items():
        if group and typ == 'RadioButton':
            continue
        if vid == group:
            inner = ''.join(view_xml(v, t, '        ') for v, t in radios)
            body += '    <RadioGroup\n        android:id="@+id/%s"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n        android:orientation="horizontal">\n%s    </RadioGroup>\n' % (vid, inner)
            continue
        body += view_xml(vid, typ)
    if name in screen_layouts:
        # a RelativeLayout root, so the state bar that BaseActivity adds lies over the content
        body = ''.join('    ' + l + '\n' if l else '\n' for l in body.rstrip('\n').split('\n')) if body else ''
        xml = ('<?xml version="1.0" encoding="utf-8"?>\n' + GEN_MARK + '\n'
               '<RelativeLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
               '    android:layout_width="match_parent"\n    android:layout_height="match_parent">\n'
               '    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="match_parent"\n'
               '        android:orientation="vertical">\n' + body + '    </LinearLayout>\n</RelativeLayout>\n')
    else:
        xml = ('<?xml version="1.0" encoding="utf-8"?>\n' + GEN_MARK + '\n'
               '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
               '    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n'
               '    android:orientation="vertical">\n' + body + '</LinearLayout>\n')
    with open(RES + '/layout/' + name + '.xml', 'w') as f:
        f.write(xml)

def is_generated(path):
    return os.path.exists(path) and GEN_MARK in read(path)

for name in sorted(refs.get('layout', [])):
    if name in defined.get('layout', set()) and not is_generated(RES + '/layout/' + name + '.xml'):
        continue
    write_layout(name, layout_views.get(name, {}))
    for v in layout_views.get(name, {}): add_def('id', v)

# ids that no layout holds
ids_missing = sorted(i for i in refs.get('id', []) if i not in defined.get('id', set()) and
                     not any(i in v for v in layout_views.values()))
def write_values(fname, items):
    path = RES + '/values/' + fname
    os.makedirs(RES + '/values', exist_ok=True)
    old = read(path) if os.path.exists(path) else None
    if old is not None:
        # keep existing (possibly hand-edited) entries; append new ones
        have = set(re.findall(r'name="([^"]+)"', old))
        new = [it for it in items if re.search(r'name="([^"]+)"', it).group(1) not in have]
        if not new: return
        old = old.replace('</resources>', ''.join('    ' + it + '\n' for it in new) + '</resources>')
        with open(path, 'w') as f: f.write(old)
        return
    with open(path, 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join('    ' + it + '\n' for it in items) + '</resources>\n')

write_values('ids.xml', ['<item name="%s" type="id" />' % i for i in ids_missing])

def missing(t):
    return sorted(n for n in refs.get(t, []) if n not in defined.get(t, set()))

write_values('strings.xml', ['<string name="%s">%s</string>' % (n, n.replace('_', ' ')) for n in missing('string')])

def colour_for(name):
    n = name.lower()
    m = re.search(r'([0-9a-f]{6})$', n) or re.search(r'_([0-9a-f]{3,4})(?:_|$)', n)
    if m and len(m.group(1)) == 6: return '#' + m.group(1).upper()
    if m and len(m.group(1)) == 3: return '#' + ''.join(c * 2 for c in m.group(1)).upper()
    if m and len(m.group(1)) == 4: return '#' + (m.group(1) * 2)[:6].upper()
    table = [('touming_gray', '#80000000'), ('transparent', '#00000000'), ('touming', '#00000000'),
             ('white', '#FFFFFF'), ('black', '#222222'), ('bg', '#F2F2F2'), ('line', '#E0E0E0'),
             ('blue', '#359AF9'), ('primary', '#359AF9'), ('refresh', '#359AF9'), ('red', '#D0021B'),
             ('end', '#D0021B'), ('gray', '#999999'), ('cacaca', '#CACACA'), ('text', '#444444'), ('time', '#999999')]
    for k, v in table:
        if k in n: return v
    return '#666666'
write_values('colors.xml', ['<color name="%s">%s</color>' % (n, colour_for(n)) for n in missing('color')])

INTS = {'integer_title_height': 48, 'app_foot_height': 50, 'head_radius': 6, 'animation_duration_200': 200,
        'infostatelayout_animation_duration': 300, 'integer_title_textsize': 18, 'integer_title_back_size': 24,
        'integer_title_distance_left': 15, 'integer_title_distance_leftback': 10, 'integer_item_title_textsize_16': 16,
        'integer_item_right_textsize_14': 14, 'integer_item_right_margin_8': 8, 'item_margin_right_15': 15,
        'integer_item_left_image': 24, 'item_on_off_height': 30, 'item_on_off_width': 50, 'padding_title_icon': 10,
        'circle_comment_zan_margin': 8, 'circle_comment_ping_top': 8, 'dynamic_like_head': 30}
write_values('integers.xml', ['<integer name="%s">%d</integer>' % (n, INTS.get(n, 10)) for n in missing('integer')])
write_values('dimens.xml', ['<dimen name="%s">10dp</dimen>' % n for n in missing('dimen')])

# ---------------------------------------------------------------- art: solid-shape PNGs
def png(path, rgb, shape):
    size = 24
    rows = []
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            inside = True
            if shape == 'circle':
                inside = (x - 11.5) ** 2 + (y - 11.5) ** 2 <= 11.5 ** 2
            elif shape == 'bar':
                inside = 9 <= y <= 14
            row += bytes(rgb) + bytes([255 if inside else 0])
        rows.append(bytes(row))
    raw = zlib.compress(b''.join(rows), 9)
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', raw) + chunk(b'IEND', b'')
    with open(path, 'wb') as f:
        f.write(data)

MEANINGS = [  # (words, colour, shape): one colour per meaning
    (('head', 'face', 'girl', 'default'), (170, 170, 170), 'circle'),
    (('nodata', 'no_data'), (200, 200, 200), 'square'),
    (('back',), (68, 68, 68), 'square'),
    (('add', 'publish', 'push'), (53, 154, 249), 'circle'),
    (('delete', 'delelte', 'cancel', 'red'), (208, 2, 27), 'circle'),
    (('zan', 'xin', 'like'), (245, 120, 40), 'circle'),
    (('duihao', 'select', 'on'), (46, 170, 80), 'circle'),
    (('cloud', 'yunpan', 'folder'), (80, 140, 220), 'square'),
    (('video', 'player', 'music', 'audio', 'yuyin', 'mp3'), (130, 80, 200), 'circle'),
    (('pdf', 'ppt', 'xls', 'txt', 'world', 'zip', 'html', 'eps', 'image', 'undown'), (90, 110, 130), 'square'),
    (('line', 'divider', 'cursor'), (220, 220, 220), 'bar'),
    (('bg', 'shape', 'pop', 'button'), (235, 235, 235), 'square'),
]
def meaning(name):
    n = name.lower()
    if n.endswith(('_off', '_false', '_gray', '_nomal', '_normal', '_hui_3', '_stop')):
        return (160, 160, 160), 'circle'
    for words, rgb, shape in MEANINGS:
        if any(w in n for w in words):
            return rgb, shape
    h = hashlib.md5(n.encode()).digest()
    return (h[0] // 2 + 60, h[1] // 2 + 60, h[2] // 2 + 60), 'square'

def selector_pair(kind, name):
    d = RES + '/' + kind
    os.makedirs(d, exist_ok=True)
    rgb, shape = meaning(name)
    png('%s/%s_on.png' % (d, name), (53, 154, 249), shape)
    png('%s/%s_off.png' % (d, name), (160, 160, 160), shape)
    with open('%s/%s.xml' % (d, name), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
                '    <item android:drawable="@%s/%s_on" android:state_selected="true" />\n'
                '    <item android:drawable="@%s/%s_on" android:state_pressed="true" />\n'
                '    <item android:drawable="@%s/%s_on" android:state_checked="true" />\n'
                '    <item android:drawable="@%s/%s_off" />\n</selector>\n' % (kind, name, kind, name, kind, name, kind, name))

for kind in ('drawable', 'mipmap'):
    for n in missing(kind):
        d = RES + '/' + kind
        os.makedirs(d, exist_ok=True)
        if 'selector' in n:
            selector_pair(kind, n)
        else:
            rgb, shape = meaning(n)
            png('%s/%s.png' % (d, n), rgb, shape)

print('layouts:', len(refs.get('layout', [])), 'ids w/o layout:', len(ids_missing))
for t in ('string', 'color', 'integer', 'dimen', 'anim', 'menu', 'array', 'raw', 'styleable'):
    print(t, 'missing:', missing(t))
