#!/usr/bin/env python3
"""Android resource + AAR preparation for a Maven build (no Gradle, no Android SDK).

Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AAR files to
TARGET/aars/main (compile scope) and TARGET/aars/all (every scope). It
  1. unpacks each AAR (res/, R.txt, AndroidManifest.xml, classes.jar, libs/*.jar),
  2. rewrites AAR resources that Debian's aapt (v1, Android 10) can't read (see fix_res),
  3. runs aapt once over the app's res and every AAR's res against the API 29 framework-res.apk:
     TARGET/android/resources.ap_ (binary resources for Robolectric), the app's R.java and R.txt,
  4. writes one R.java per library package with only the symbols in that library's R.txt
     (values from the app's R.txt), like the Android Gradle plugin does,
  5. unzips the AARs' classes into TARGET/classes (main) and TARGET/test-classes (test-only AARs),
  6. writes com/android/tools/test_config.properties for Robolectric into
     TARGET/generated-test-resources/robolectric.
Needs: python3, aapt and android-framework-res (Debian: apt-get install -y aapt android-framework-res).
"""
import argparse, os, re, shutil, subprocess, sys, zipfile

ap = argparse.ArgumentParser()
ap.add_argument('--target', required=True)
ap.add_argument('--framework', required=True)
ap.add_argument('--manifest', required=True)
ap.add_argument('--res', required=True)
ap.add_argument('--assets')
ap.add_argument('--extra-packages')
ap.add_argument('--aapt', default='aapt')
# resource directories qualified above this API level are dropped (the API 29 framework can't link them)
ap.add_argument('--max-api', type=int, default=29)
args = ap.parse_args()

T = os.path.abspath(args.target)
W = os.path.join(T, 'android')            # scratch dir, rebuilt every run
GEN = os.path.join(T, 'generated-sources', 'r')
TEST_RES = os.path.join(T, 'generated-test-resources', 'robolectric')


def log(msg):
    print('[android-prep] ' + msg, flush=True)


def die(msg):
    print('[android-prep] ERROR: ' + msg, file=sys.stderr, flush=True)
    sys.exit(1)


if shutil.which(args.aapt) is None:
    die('aapt not found: apt-get install -y aapt android-framework-res')
if not os.path.isfile(args.framework):
    die(args.framework + ' not found: apt-get install -y android-framework-res')

for d in (W, GEN, TEST_RES):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def manifest_package(text):
    m = re.search(r'<manifest\b[^>]*\bpackage="([^"]+)"', text, re.S)
    return m.group(1) if m else None


app_manifest = os.path.abspath(args.manifest)
app_pkg = manifest_package(open(app_manifest, encoding='utf-8').read())
if not app_pkg:
    die('no package= in ' + app_manifest)

# ---------------------------------------------------------------- 1. unpack AARs
main_aars = sorted(os.listdir(os.path.join(T, 'aars', 'main'))) if os.path.isdir(os.path.join(T, 'aars', 'main')) else []
all_aars = sorted(os.listdir(os.path.join(T, 'aars', 'all'))) if os.path.isdir(os.path.join(T, 'aars', 'all')) else []
test_aars = [a for a in all_aars if a not in main_aars]

libs = []   # (name, package, res_dir or None, R.txt path or None)
jars = []   # (jar path, 'main'|'test')
for scope, names, src in (('main', main_aars, 'main'), ('test', test_aars, 'all')):
    for name in names:
        if not name.endswith('.aar'):
            continue
        aar = os.path.join(T, 'aars', src, name)
        out = os.path.join(W, 'aar', name[:-4])
        with zipfile.ZipFile(aar) as z:
            for e in z.namelist():
                if e.endswith('/'):
                    continue
                if (scope == 'main' and (e.startswith('res/') or e == 'R.txt')) or e == 'AndroidManifest.xml' \
                        or e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                    z.extract(e, out)
        inner = ['classes.jar']
        if os.path.isdir(os.path.join(out, 'libs')):
            inner += ['libs/' + f for f in sorted(os.listdir(os.path.join(out, 'libs')))]
        for j in inner:
            if os.path.isfile(os.path.join(out, j)):
                jars.append((os.path.join(out, j), scope))
        if scope == 'main':
            mf = os.path.join(out, 'AndroidManifest.xml')
            pkg = manifest_package(open(mf, encoding='utf-8').read()) if os.path.isfile(mf) else None
            res = os.path.join(out, 'res')
            rtxt = os.path.join(out, 'R.txt')
            libs.append((name, pkg, res if os.path.isdir(res) and os.listdir(res) else None,
                         rtxt if os.path.isfile(rtxt) else None))
log(f'{len(main_aars)} main AARs, {len(test_aars)} test-only AARs')

# ---------------------------------------------------------------- 2. make AAR res readable by aapt v1
known_attrs = set()
dump = subprocess.run([args.aapt, 'dump', 'resources', args.framework], capture_output=True, text=True).stdout
for m in re.finditer(r'spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+)', dump):
    known_attrs.add(m.group(1))
if len(known_attrs) < 1000:
    die('could not read the attribute list of ' + args.framework)

MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>|<id\s+name="([^"]+)"\s*>\s*</id>')
ANDROID_ATTR_DECL = re.compile(r'<attr\b([^>]*?)\bname="android:([A-Za-z0-9_]+)"([^>]*?)(/?)>')
STYLE_ITEM = re.compile(r'\s*<item\s+name="android:([A-Za-z0-9_]+)"\s*>[^<]*</item>')
XML_ANDROID_ATTR = re.compile(r'\s+android:([A-Za-z0-9_]+)="[^"]*"')
PCT_DIMEN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>')
stand_ins = set()


def fix_values(t):
    # <id name="x"/> (aapt2 syntax) -> <item type="id" name="x"/>
    t = ID_TAG.sub(lambda m: '<item type="id" name="%s"/>' % (m.group(1) or m.group(2)), t)

    # <attr name="android:x" format="..."/> in a styleable: aapt v1 reads a format as a redefinition.
    # android:x unknown to API 29 (e.g. lStar): use a local stand-in attr named android_x, so the
    # styleable field keeps its name (Foo_android_x) for the library's compiled code.
    def attr(m):
        before, name, after, close = m.groups()
        if name not in known_attrs:
            stand_ins.add(name)
            return '<attr name="android_%s"%s>' % (name, close)
        before = re.sub(r'\s*\bformat="[^"]*"', '', before)
        after = re.sub(r'\s*\bformat="[^"]*"', '', after)
        return '<attr%s name="android:%s"%s%s>' % (before, name, after, close)
    t = ANDROID_ATTR_DECL.sub(attr, t)
    # style items setting an android: attribute that API 29 lacks: drop
    t = STYLE_ITEM.sub(lambda m: m.group(0) if m.group(1) in known_attrs else '', t)
    # <dimen>30%</dimen> (aapt2 allows fractions in dimen)
    t = PCT_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    return t


def fix_xml(t):
    t = t.replace('"@id/', '"@+id/')      # aapt v1 can't forward-reference ids
    return XML_ANDROID_ATTR.sub(lambda m: m.group(0) if m.group(1) in known_attrs else '', t)


res_dirs = [lib[2] for lib in libs if lib[2]]
dropped = 0
for rd in res_dirs:
    for d in list(os.listdir(rd)):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) > args.max_api:
            shutil.rmtree(os.path.join(rd, d))
            dropped += 1
macros = {}
for rd in res_dirs:
    for d in os.listdir(rd):
        if not d.startswith('values'):
            continue
        for f in os.listdir(os.path.join(rd, d)):
            p = os.path.join(rd, d, f)
            s = open(p, encoding='utf-8').read()
            if '<macro' in s:
                for m in MACRO.finditer(s):
                    macros[m.group(1)] = m.group(2).strip()
                open(p, 'w', encoding='utf-8').write(MACRO.sub('', s))


def inline_macros(t):
    for _ in range(10):
        u = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
        if u == t:
            return t
        t = u
    return t


changed = 0
for rd in res_dirs:
    for d in os.listdir(rd):
        for f in os.listdir(os.path.join(rd, d)):
            if not f.endswith('.xml'):
                continue
            p = os.path.join(rd, d, f)
            s = open(p, encoding='utf-8').read()
            t = inline_macros(s)
            t = fix_values(t) if d.startswith('values') else fix_xml(t)
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)
                changed += 1
compat_res = os.path.join(W, 'compat-res')
if stand_ins:
    os.makedirs(os.path.join(compat_res, 'values'))
    with open(os.path.join(compat_res, 'values', 'android_stand_in_attrs.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for a in sorted(stand_ins):
            f.write('    <attr name="android_%s" format="reference|string|integer|float|boolean|color|dimension|fraction"/>\n' % a)
        f.write('</resources>\n')
log(f'res rewrite: {changed} files changed, {dropped} dirs above v{args.max_api} dropped, '
    f'{len(macros)} macros inlined, stand-in attrs for android:{sorted(stand_ins)}')

# ---------------------------------------------------------------- 3. aapt
apk = os.path.join(W, 'resources.ap_')
cmd = [args.aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', app_manifest, '-I', args.framework, '-F', apk, '-J', GEN, '--output-text-symbols', W,
       '-S', os.path.abspath(args.res)]
for rd in res_dirs:
    cmd += ['-S', rd]
if stand_ins:
    cmd += ['-S', compat_res]
if args.assets and os.path.isdir(args.assets):
    cmd += ['-A', os.path.abspath(args.assets)]
if args.extra_packages:
    cmd += ['--extra-packages', args.extra_packages]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode != 0:
    sys.stderr.write(r.stdout + r.stderr)
    die('aapt failed')
log('aapt: ' + apk)

# ---------------------------------------------------------------- 4. library R classes from R.txt
symbols = {}   # (type, name) -> (javatype, value)
for line in open(os.path.join(W, 'R.txt'), encoding='utf-8'):
    parts = line.rstrip('\n').split(' ', 3)
    if len(parts) == 4:
        symbols[(parts[1], parts[2])] = (parts[0], parts[3])

by_pkg = {}
for name, pkg, res, rtxt in libs:
    if not pkg or pkg == app_pkg or not (rtxt or res):
        continue
    s = by_pkg.setdefault(pkg, {})
    if not rtxt:   # resources but no R.txt: give it every symbol (what aapt --extra-packages would do)
        for (typ, nm), (jt, val) in symbols.items():
            s[(typ, nm)] = jt
        continue
    for line in open(rtxt, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            s[(parts[1], parts[2])] = parts[0]
missing = 0
for pkg, syms in sorted(by_pkg.items()):
    classes = {}
    for (typ, nm), jt in syms.items():
        if (typ, nm) in symbols:
            jt, val = symbols[(typ, nm)]
        else:
            missing += 1
            val = '{ }' if jt == 'int[]' else '0'
        classes.setdefault(typ, []).append((jt, nm, val))
    d = os.path.join(GEN, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('/* generated by tools/android_prep.py from the library R.txt */\n')
        f.write('package %s;\n\npublic final class R {\n  private R() {}\n' % pkg)
        for typ in sorted(classes):
            f.write('  public static final class %s {\n    private %s() {}\n' % (typ, typ))
            for jt, nm, val in sorted(classes[typ], key=lambda x: x[1]):
                f.write('    public static final %s %s = %s;\n' % (jt, nm, val))
            f.write('  }\n')
        f.write('}\n')
log(f'R classes: {app_pkg} (aapt) + {len(by_pkg)} library packages; {missing} library symbols not linked (=0)')

# ---------------------------------------------------------------- 5. AAR classes onto the class path
for jar, scope in jars:
    dest = os.path.join(T, 'classes' if scope == 'main' else 'test-classes')
    with zipfile.ZipFile(jar) as z:
        for e in z.namelist():
            if e.endswith('/') or e.upper().startswith('META-INF/MANIFEST.MF'):
                continue
            z.extract(e, dest)
log(f'classes: {len(jars)} jars from AARs unzipped into {T}/classes and test-classes')

# ---------------------------------------------------------------- 6. Robolectric build-system properties
d = os.path.join(TEST_RES, 'com', 'android', 'tools')
os.makedirs(d)
with open(os.path.join(d, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % app_manifest)
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_custom_package=%s\n' % app_pkg)
    if args.assets:
        f.write('android_merged_assets=%s\n' % os.path.abspath(args.assets))
log('robolectric: ' + os.path.join(d, 'test_config.properties'))
