#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Copies the sources to compile into target/build-src: every file under src/main/java except those
   on not-yet-built.txt, and the stand-ins under stubs/java.
2. Unpacks the library AARs that Maven copied to target/aars: classes into target/classes, res/ kept.
3. Runs Debian's aapt over the app's manifest and res/ and every AAR's res/: R for the app and each
   library package, compiled into target/classes, and the resources APK Robolectric loads.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
CLASSES = os.path.join(T, 'classes')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'saldo.invoice.app'


def copy_sources():
    skip = set()
    with open(os.path.join(ROOT, 'not-yet-built.txt')) as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                skip.add(line)
    out = os.path.join(T, 'build-src')
    shutil.rmtree(out, ignore_errors=True)
    for base in ('src/main/java', 'stubs/java'):
        top = os.path.join(ROOT, base)
        for d, _, files in os.walk(top):
            for name in files:
                src = os.path.join(d, name)
                rel = os.path.relpath(src, ROOT)
                if rel in skip or not name.endswith(('.kt', '.java')):
                    continue
                dst = os.path.join(out, os.path.relpath(src, top))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(src, dst)


def unpack_aars():
    """Returns (res dirs, packages with resources) of the AARs."""
    res_dirs, packages = [], []
    aars = os.path.join(T, 'aars')
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(T, 'aar', name[:-4])
        marker = os.path.join(dest, '.done')
        if not os.path.exists(marker):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aars, name)) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')]
            libs = os.path.join(dest, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.endswith('/') or member.startswith('META-INF/') and not member.endswith('.kotlin_module'):
                                continue
                            z.extract(member, CLASSES)
            open(marker, 'w').close()
        res = os.path.join(dest, 'res')
        rtxt = os.path.join(dest, 'R.txt')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(fix_library_res(res, os.path.join(dest, 'res-fixed')))
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(dest, 'AndroidManifest.xml')) as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    return res_dirs, packages


def fix_library_res(res, fixed):
    """aapt 1 rejects format= on re-declared android: attrs (constraintlayout) and <id> tags in values."""
    if os.path.isdir(fixed):
        return fixed
    shutil.copytree(res, fixed)
    for d, _, files in os.walk(fixed):
        for name in files:
            if name.endswith('.xml'):
                p = os.path.join(d, name)
                with open(p, encoding='utf-8') as f:
                    s = f.read()
                t = forward_ids(s)
                t = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
                t = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
                t = re.sub(r'<id\s+name=', '<item type="id" name=', t)
                if t != s:
                    with open(p, 'w', encoding='utf-8') as f:
                        f.write(t)
    return fixed


def forward_ids(s):
    """aapt 1 rejects a reference to an id declared further down: "@id/x" becomes "@+id/x"."""
    return s.replace('"@id/', '"@+id/')


def stage_app_res():
    """aapt 1 knows no res/navigation: graphs go under xml/, @navigation/ becomes @xml/."""
    src = os.path.join(ROOT, 'src/main/res')
    out = os.path.join(T, 'res-staged')
    shutil.rmtree(out, ignore_errors=True)
    graphs = []
    if not os.path.isdir(src):
        os.makedirs(out)
        return out, graphs
    for d, _, files in os.walk(src):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), src)
            folder = rel.split(os.sep)[0]
            if folder == 'navigation':
                graphs.append(name[:-4])
                rel = os.path.join('xml', name)
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if name.endswith('.xml'):
                with open(os.path.join(d, name), encoding='utf-8') as f:
                    s = f.read().replace('@navigation/', '@xml/')
                if not rel.startswith('values'):
                    s = forward_ids(s)
                with open(dst, 'w', encoding='utf-8') as f:
                    f.write(s)
            else:
                shutil.copy2(os.path.join(d, name), dst)
    return out, graphs


def run_aapt(res_dirs, packages):
    app_res, graphs = stage_app_res()
    gen = os.path.join(T, 'aapt-gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-S', app_res]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'resources.ap_'),
            '--min-sdk-version', '21', '--target-sdk-version', '29']
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):  # the app's assets (HTML templates) go into the resources APK
        cmd += ['-A', assets]
    extra = [p for p in dict.fromkeys(packages) if p != APP_PACKAGE]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)
    if graphs:  # R.navigation: the graphs' ids, which aapt made under R.xml
        p = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
        with open(p) as f:
            s = f.read()
        nav = '    public static final class navigation {\n' + ''.join(
            '        public static final int %s = xml.%s;\n' % (g, g) for g in graphs) + '    }\n'
        s = s[:s.rstrip().rfind('}')] + nav + '}\n'
        with open(p, 'w') as f:
            f.write(s)
    compile_r(gen)


def compile_r(gen):
    sources = []
    h = hashlib.sha256()
    for d, _, files in sorted(os.walk(gen)):
        for name in sorted(files):
            if name.endswith('.java'):
                p = os.path.join(d, name)
                sources.append(p)
                with open(p, 'rb') as f:
                    h.update(p.encode() + f.read())
    stamp = os.path.join(T, 'r-classes.sha256')
    digest = h.hexdigest()
    if os.path.exists(stamp) and open(stamp).read() == digest and os.path.isdir(CLASSES):
        return
    listing = os.path.join(T, 'r-sources.txt')
    with open(listing, 'w') as f:
        f.write('\n'.join(sources))
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-J-Xmx4g', '-d', CLASSES, '@' + listing], check=True)
    with open(stamp, 'w') as f:
        f.write(digest)


def write_test_config():
    d = os.path.join(CLASSES, 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    os.makedirs(CLASSES, exist_ok=True)
    copy_sources()
    res_dirs, packages = unpack_aars()
    run_aapt(res_dirs, packages)
    write_test_config()
