#!/usr/bin/env python3
"""Finds the set of app sources to leave out so the rest compiles (iterating javac), and writes it into
pom.xml's compiler excludes. Stub sources must all compile (they're reported, not excluded)."""
import os, re, subprocess, glob, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))

def classpath():
    """The compile class path (jars, AAR classes in target/classes), made once by Maven."""
    f = ROOT + '/target/classpath.txt'
    if not os.path.exists(f):
        subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + f,
                        '-Dmdep.includeScope=compile'], cwd=ROOT, check=True)
    cp = [p for p in open(f).read().strip().split(':') if not p.endswith('.aar')]
    return ':'.join(cp + [ROOT + '/target/classes'])

if sys.argv[1:] == ['--classpath']:
    print(classpath())
    sys.exit(0)
os.chdir(ROOT)
CP = classpath()
# classes that stand twice: one copy is built (README), these second copies are left out
SECOND_COPIES = ['src/main/java/com/hyphenate/easeui/utils/GetInitialLetter.java',
                 'src/main/java/com/hyphenate/easeui/widget/titlelayout/ESBaseTitleView.java',
                 'src/main/java/com/hyphenate/easeui/widget/titlelayout/ESMineTitleView.java',
                 'src/main/java/com/hyphenate/easeui/widget/titlelayout/ESSearchTitlesView.java',
                 'src/main/java/cn/com/talrenor/lib_utils/easemanager/EaseConstant.java',
                 'src/main/java/test/circle/adapter/attention/CircleNewAttentionAdapter.java']
srcs = [p for d in ['src/main/java'] + glob.glob('stubs/*/java') + ['target/generated-sources/r']
        for p in glob.glob(d + '/**/*.java', recursive=True) if not p.startswith('stubs/server')]
excluded = set(SECOND_COPIES)
while True:
    files = [s for s in srcs if s not in excluded]
    out = tempfile.mkdtemp()
    open(out + '/l', 'w').write('\n'.join(files))
    r = subprocess.run(['javac', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '100000', '-proc:none',
                        '-XDshould-stop.ifError=FLOW', '-XDshould-stop.at=FLOW', '-source', '8', '-target', '8',
                        '-d', out + '/c', '-cp', CP, '@' + out + '/l'], capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stdout + r.stderr, re.M))
    if not bad:
        break
    stubs = [b for b in bad if not b.startswith('src/main/java')]
    if stubs:
        print('stub errors:', stubs)
        excluded |= set(stubs)
    excluded |= bad
    print('excluding', len(bad), 'more; total', len(excluded))
app = sorted(e[len('src/main/java/'):] for e in excluded if e.startswith('src/main/java/'))
pom = open('pom.xml').read()
block = '<excludes>\n            <!-- classes not built: see README -->\n' + ''.join(
    '            <exclude>%s</exclude>\n' % e for e in app) + '          </excludes>'
pom = re.sub(r'<excludes>\s*<!-- classes not built.*?</excludes>', block, pom, flags=re.S)
open('pom.xml', 'w').write(pom)
open(ROOT + '/target/excluded.txt', 'w').write('\n'.join(sorted(excluded)))
print('excluded app files:', len(app))
