#!/usr/bin/env python3
"""Links the app's resources with those of the unpacked AARs (Maven's generate-sources step).

- unpacks each AAR that Maven copied to target/aar;
- puts the classes of each AAR (classes.jar and libs/*.jar) into target/classes, which is on the
  compile and test class path (Maven has no other way to add them there);
- rewrites the <id name=".."/> tag, which aapt v1 rejects, in the AARs' unpacked values;
- writes public.xml and ids.xml that pin each resource res/ holds to the id the given R.java gives it;
- runs aapt against Debian's framework-res, giving target/resources.ap_ and the libraries' R classes
  (the app's own R is the given src/main/java/com/vallelix/learningapp/R.java, so aapt's copy is dropped).
"""
import glob, os, re, shutil, subprocess, zipfile

ROOT = os.getcwd()
RES = 'src/main/res'
TARGET = 'target'
AARS = os.path.join(TARGET, 'aar')
GEN_RES = os.path.join(TARGET, 'generated-res')
GEN_R = os.path.join(TARGET, 'generated-sources', 'r')
CLASSES = os.path.join(TARGET, 'classes')
APP_R = 'src/main/java/com/vallelix/learningapp/R.java'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
FILE_TYPES = {'layout', 'drawable', 'mipmap', 'menu', 'raw', 'xml', 'font', 'anim', 'animator', 'color'}
# drawables the code names by number only (the full-screen players' pause and play icons)
BY_NUMBER = {('drawable', 'ic_player_pause'): '0x7f0803b0', ('drawable', 'ic_player_play'): '0x7f0803c0'}
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': 'array',
              'string-array': 'array', 'integer-array': 'array', 'attr': 'attr', 'bool': 'bool',
              'integer': 'integer', 'plurals': 'plurals', 'drawable': 'drawable'}


def aar_dirs():
    dirs = []
    for aar in sorted(glob.glob(os.path.join(AARS, '*.aar'))):
        folder = aar[:-len('.aar')]
        manifest = os.path.join(folder, 'AndroidManifest.xml')
        if not os.path.isfile(manifest) or os.path.getmtime(manifest) < os.path.getmtime(aar):
            shutil.rmtree(folder, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(folder)
        dirs.append(folder)
    return dirs


def extract_classes(aar):
    for jar in [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar')):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith('META-INF/')])


def rewrite_id_tags(aar):
    for path in glob.glob(os.path.join(aar, 'res', 'values*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id(\s)', r'<item type="id"\1', text).replace('</id>', '</item>')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def defined_resources():
    """(type, name with '.' as '_') -> name as res/ writes it, for what src/main/res holds."""
    found = {}
    for folder in glob.glob(os.path.join(RES, '*')):
        kind = os.path.basename(folder).split('-')[0]
        for path in glob.glob(os.path.join(folder, '*')):
            name = os.path.basename(path).split('.')[0]
            if kind in FILE_TYPES:
                found[(kind, name)] = name
            elif kind == 'values' and path.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                for tag, attrs in re.findall(r'<([a-z-]+)\s([^>]*)>', text):
                    m = re.search(r'\bname="([^"]+)"', attrs)
                    if not m or m.group(1).startswith('android:'):
                        continue
                    kind2 = VALUE_TAGS.get(tag)
                    if tag == 'item':
                        t = re.search(r'\btype="([^"]+)"', attrs)
                        kind2 = t.group(1) if t else None
                    if kind2:
                        found[(kind2, m.group(1).replace('.', '_'))] = m.group(1)
    return found


def write_public_xml():
    text = open(APP_R, encoding='utf-8').read()
    defined = defined_resources()
    public, ids = [], []
    for kind, body in re.findall(r'public static final class (\w+) \{(.*?)\n  \}', text, re.S):
        if kind == 'styleable':
            continue
        for name, value in re.findall(r'public static final int (\w+) = (0x[0-9a-f]+);', body):
            if kind == 'id':
                ids.append('    <item type="id" name="%s"/>' % name)
                public.append('    <public type="id" name="%s" id="%s"/>' % (name, value))
            elif (kind, name) in defined:
                public.append('    <public type="%s" name="%s" id="%s"/>' % (kind, defined[(kind, name)], value))
    for (kind, name), value in BY_NUMBER.items():
        public.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, value))
    values = os.path.join(GEN_RES, 'values')
    os.makedirs(values, exist_ok=True)
    for file, lines in (('public.xml', public), ('ids.xml', ids)):
        with open(os.path.join(values, file), 'w', encoding='utf-8') as out:
            out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))


def main():
    res_dirs, packages = [], []
    for aar in aar_dirs():
        extract_classes(aar)
        manifest = open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if os.path.isdir(os.path.join(aar, 'res')) and os.listdir(os.path.join(aar, 'res')):
            rewrite_id_tags(aar)
            res_dirs.append(os.path.join(aar, 'res'))
    write_public_xml()
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R)
    os.makedirs(os.path.join(TARGET, 'assets'), exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', GEN_RES, '-S', RES]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', GEN_R, '-F', os.path.join(TARGET, 'resources.ap_'),
            '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(cmd, check=True)
    os.remove(os.path.join(GEN_R, 'com', 'vallelix', 'learningapp', 'R.java'))


if __name__ == '__main__':
    main()
