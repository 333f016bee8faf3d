#!/usr/bin/env python3
"""Finds the first commit's files that do not compile yet and writes them, one a line, into
the <excludes> list of pom.xml. Starts from every file under src/main/java, compiles with javac
and drops each file that reports an error, until the rest compiles.
Run `mvn -q generate-sources` first (R, Cordova source, aar classes).
Usage: closure.py [buildDir] [--dry] [--errors <path prefix under src/main/java>]
  --dry     prints the list instead of writing pom.xml
  --errors  prints javac's errors for the files under that prefix in the round they fail"""
import os, re, subprocess, sys, tempfile

show = sys.argv[sys.argv.index('--errors') + 1] if '--errors' in sys.argv else None
args = [a for a in sys.argv[1:] if a != '--dry' and a != show and a != '--errors']
build = args[0] if args else 'target'
cp_file = os.path.join(build, 'classpath.txt')
if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime('pom.xml'):
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file,
                    '-Dmdep.includeScope=compile', '-DbuildDir=' + os.path.abspath(build)], check=True)
classpath = open(cp_file).read().strip() + os.pathsep + os.path.join(build, 'classes')

def sources(root):
    return [os.path.join(t, f) for t, _, fs in os.walk(root) for f in fs if f.endswith('.java')]

extra = sources(os.path.join(build, 'generated-sources', 'r')) + sources(os.path.join(build, 'cordova', 'package', 'framework', 'src'))
for stub in sorted(os.listdir('stubs')) if os.path.isdir('stubs') else []:
    if stub != 'server':
        extra += sources(os.path.join('stubs', stub, 'src'))
todo = sorted(sources('src/main/java'))
out = tempfile.mkdtemp()
while True:
    with open(os.path.join(out, 'files'), 'w') as f:
        f.write('\n'.join(todo + extra))
    r = subprocess.run(['javac', '-J-Xmx6g', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '--release', '11', '-Xmaxerrs', '100000',
                        '-implicit:none', '-d', out, '-cp', classpath, '@' + os.path.join(out, 'files')],
                       capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M))
    if show:
        for block in re.split(r'\n(?=\S+\.java:\d+: )', r.stdout + r.stderr):
            if block.startswith('src/main/java/' + show):
                print(block)
    if r.returncode == 0:
        break
    outside = [b for b in bad if not b.startswith('src/main/java/')]
    if outside or not bad:
        sys.exit((r.stdout + r.stderr)[-5000:])
    todo = [t for t in todo if t not in bad]
    print('%d files fail, %d still in' % (len(bad), len(todo)), flush=True)

left = sorted(set(sources('src/main/java')) - set(todo))
if '--dry' in sys.argv:
    sys.exit('\n'.join(left) + '\n%d of %d files compile' % (len(todo), len(todo) + len(left)))
pom = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % p[len('src/main/java/'):] for p in left)
pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('%d of %d files compile; %d listed in pom.xml <excludes>' % (len(todo), len(todo) + len(left), len(left)))
