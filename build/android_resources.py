#!/usr/bin/env python3
"""generate-sources step: unpacks the AARs, makes R and the resource apk with Debian's aapt v1.

Arguments: BASEDIR TARGET APP_PACKAGE FRAMEWORK_APK
- each main AAR's classes go into TARGET/classes, each test AAR's into TARGET/test-classes;
- the AAR res dirs are rewritten where aapt v1 cannot read them (aapt2-only forms);
- TARGET/res-base is src/main/res plus the public ids read from the literal R$<type>.java files;
- aapt writes R for the app, for com.teldetia.base and for every AAR package, and TARGET/resources.ap_;
- Robolectric's test_config.properties points at the manifest and that apk.
"""
import io, os, re, shutil, struct, subprocess, sys, zipfile

base, target, app_package, framework = sys.argv[1:5]
EXTRA_OWN_PACKAGES = ['com.teldetia.base', 'com.gensee.fastsdk', 'com.just.agentweb', 'com.umeng']


# Some served AARs were built against the old support library; Gradle's Jetifier maps them to
# AndroidX. This does the same for their class files: it rewrites the names in the constant pools.
SUPPORT_TO_ANDROIDX = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/app/', 'androidx/fragment/app/'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
]
JETIFY = re.compile(r'^refresh-')


def jetify_class(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length].decode('utf-8', 'surrogatepass')
            for old, new in SUPPORT_TO_ANDROIDX:
                text = text.replace(old, new)
            raw = text.encode('utf-8', 'surrogatepass')
            out.append(bytes([1]) + struct.pack('>H', len(raw)) + raw)
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[pos:pos + size])
            pos += size
            i += 1 if tag in (5, 6) else 0
        i += 1
    out.append(data[pos:])
    return b''.join(out)


def jetify_jar(path):
    buf = io.BytesIO()
    with zipfile.ZipFile(path) as src, zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as dst:
        for item in src.infolist():
            data = src.read(item)
            dst.writestr(item, jetify_class(data) if item.filename.endswith('.class') else data)
    with open(path, 'wb') as fh:
        fh.write(buf.getvalue())


def unpack_aars(kind, classes_dir):
    src = os.path.join(target, 'aar-files', kind)
    out = []
    if not os.path.isdir(src):
        return out
    os.makedirs(classes_dir, exist_ok=True)
    for name in sorted(os.listdir(src)):
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(target, 'aar', name[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(os.path.join(src, name)) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')]
            libs = os.path.join(dest, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            if JETIFY.match(name):
                jetify_jar(jars[0])
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.startswith('META-INF/') and not member.endswith('.kotlin_module'):
                                continue
                            z.extract(member, classes_dir)
        out.append(dest)
    return out


def rewrite_for_aapt1(res):
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            new = text
            if os.path.basename(root).startswith('values'):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
                new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
            if new != text:
                with open(path, 'w', encoding='utf-8') as fh:
                    fh.write(new)


def declare_ids(res):
    """aapt v1 needs every @+id declared before a layout may name it as @id."""
    ids = set()
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml') and f != 'aapt1_ids.xml':
                with open(os.path.join(root, f), encoding='utf-8') as fh:
                    ids.update(re.findall(r'"@\+id/([A-Za-z0-9_.]+)"', fh.read()))
    if ids:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'aapt1_ids.xml'), 'w', encoding='utf-8') as fh:
            fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            fh.writelines('  <item type="id" name="%s"/>\n' % i for i in sorted(ids))
            fh.write('</resources>\n')
    return ids


def resource_names(res_dirs):
    """type -> names defined as files (drawable, layout, ...) in the given res dirs."""
    names = {}
    for res in res_dirs:
        for d in os.listdir(res):
            kind = d.split('-')[0]
            if kind == 'values':
                continue
            for f in os.listdir(os.path.join(res, d)):
                names.setdefault(kind, set()).add(f.split('.')[0])
    return names


def public_from_r_files(defined):
    """<public> entries from the literal R$<type>.java files: their numbers are the ids the code keeps."""
    lines = []
    for root, _, files in os.walk(os.path.join(base, 'src', 'main', 'java')):
        for f in files:
            m = re.match(r'R\$(\w+)\.java$', f)
            if not m:
                continue
            kind = m.group(1)
            with open(os.path.join(root, f), encoding='utf-8') as fh:
                text = re.sub(r'/\*.*?\*/|//[^\n]*', '', fh.read(), flags=re.S)
            for name, value in re.findall(r'public static final int (\w+)\s*=\s*(0x[0-9A-Fa-f]+|\d+)\s*;', text):
                if kind != 'id' and name not in defined.get(kind, ()):
                    continue  # a public entry must name a real resource; the code uses only some of these
                if kind == 'id':
                    lines.append('  <item type="id" name="%s"/>' % name)
                lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, int(value, 0)))
    return lines


def main():
    classes = os.path.join(target, 'classes')
    aars = unpack_aars('main', classes)
    unpack_aars('test', os.path.join(target, 'test-classes'))

    aar_res, packages = [], []
    for dest in aars:
        res = os.path.join(dest, 'res')
        if os.path.isdir(res) and any(os.scandir(res)):
            stamp = os.path.join(dest, '.aapt1')
            if not os.path.exists(stamp):
                rewrite_for_aapt1(res)
                declare_ids(res)
                open(stamp, 'w').close()
            aar_res.append(res)
        manifest = os.path.join(dest, 'AndroidManifest.xml')
        if os.path.isfile(manifest):
            with open(manifest, encoding='utf-8') as fh:
                m = re.search(r'package="([^"]+)"', fh.read())
            if m and m.group(1) not in packages:
                packages.append(m.group(1))

    res_base = os.path.join(target, 'res-base')
    shutil.rmtree(res_base, ignore_errors=True)
    shutil.copytree(os.path.join(base, 'src', 'main', 'res'), res_base)
    declare_ids(res_base)
    defined = resource_names([res_base] + aar_res)
    with open(os.path.join(res_base, 'values', 'public_generated.xml'), 'w', encoding='utf-8') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        fh.write('\n'.join(public_from_r_files(defined)))
        fh.write('\n</resources>\n')

    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src', 'main', 'AndroidManifest.xml'), '-S', res_base]
    for res in aar_res:
        cmd += ['-S', res]
    cmd += ['-I', framework, '--extra-packages', ':'.join(EXTRA_OWN_PACKAGES + packages),
            '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_merged_manifest=%s\n' % os.path.abspath(os.path.join(base, 'src', 'main', 'AndroidManifest.xml')))
        fh.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(target, 'resources.ap_')))
        fh.write('android_custom_package=%s\n' % app_package)


if __name__ == '__main__':
    main()
