#!/usr/bin/env python3
"""Recomputes the exclusion list in pom.xml: compiles src/main/java (+ stubs/, R) with javac, as the build does
(no source path), drops each file that fails, and repeats until the rest compiles. The Kotlin files are listed by
the kotlin.phase property (none while they are listed; compile after). Needs `mvn process-resources dependency:build-classpath -Dmdep.outputFile=target/cp.txt`
first (R sources and the AAR classes in target/classes). Run from the project root."""
import os, re, subprocess, sys, tempfile

root = os.getcwd()
# the Java files may use Kotlin classes: once kotlin.phase is compile, build those first (javac skipped)
if '<kotlin.phase>compile</kotlin.phase>' in open('pom.xml').read():
    subprocess.run(['mvn', '-q', '-B', 'compile', '-Dmaven.main.skip=true'], check=True)
cp = open('target/cp.txt').read().strip() + ':target/classes'
java = sorted(os.path.relpath(os.path.join(d, f), 'src/main/java') for d, _, fs in os.walk('src/main/java') for f in fs if f.endswith('.java'))
extra = [os.path.join(d, f) for top in ('stubs', 'target/generated-sources/r') for d, _, fs in os.walk(top) for f in fs if f.endswith('.java')]
excluded = set()
out = tempfile.mkdtemp()
while True:
    files = ['src/main/java/' + f for f in java if f not in excluded] + extra
    with open(os.path.join(out, 'args'), 'w') as a:
        a.write('\n'.join(files))
    r = subprocess.run(['javac', '--release', '8', '-encoding', 'UTF-8', '-nowarn', '-Xmaxerrs', '100000', '-proc:none',
                        '-implicit:none', '-sourcepath', os.path.join(out, 'none'), '-cp', cp, '-d', os.path.join(out, 'c'),
                        '@' + os.path.join(out, 'args')], capture_output=True, text=True)
    bad = set()
    for line in r.stderr.splitlines():
        m = re.match(r'^(src/main/java/\S+\.java):\d+: error', line)
        if m:
            bad.add(os.path.relpath(m.group(1), 'src/main/java'))
        elif re.match(r'^\S+\.java:\d+: error', line):
            print('error outside src/main/java: ' + line, file=sys.stderr)
    print(f'{len(files)} files, {len(bad)} failing', file=sys.stderr)
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            print(r.stderr[-3000:], file=sys.stderr)
        break
    excluded |= bad
pom = open('pom.xml').read()
ind = '            '
block = ''.join(f'{ind}<exclude>{f}</exclude>\n' for f in sorted(excluded))
pom = re.sub(r'(<!-- EXCLUDES-BEGIN[^\n]*\n).*?[ \t]*(<!-- EXCLUDES-END -->)', lambda m: m.group(1) + block + ind + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(excluded)} java files excluded', file=sys.stderr)
