#!/usr/bin/env python3
"""Finds which first-commit sources compile, and why the others don't.

  build/excludes.py           compile everything (less the AndroidAnnotations hand copies), drop the
                              files that fail, again until the rest compiles; then write that list into
                              pom.xml's excludes and into README.md (file, first error).
  build/excludes.py --errors  only print every error that keeps each excluded file out.

Needs `mvn generate-sources` first (R, the AARs' classes). With Kotlin files among the candidates a
round runs as Maven does: AndroidAnnotations alone (javac -proc:only), kotlinc, then javac.
"""
import os, re, subprocess, sys, glob, shutil

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(base)
target = os.path.join(base, 'target')
m2 = os.path.expanduser('~/.m2/repository')

def classpath():
    cpf = os.path.join(target, 'compile-cp.txt')
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf,
                    '-DincludeScope=compile'], check=True, stdout=subprocess.DEVNULL)
    return os.path.join(target, 'classes') + ':' + open(cpf).read().strip()

def processorpath():
    jars = [m2 + '/org/androidannotations/androidannotations/4.8.0/androidannotations-4.8.0.jar',
            m2 + '/org/androidannotations/androidannotations-api/4.8.0/androidannotations-api-4.8.0.jar']
    jars += glob.glob(m2 + '/com/helger/jcodemodel/*/jcodemodel-*.jar')[:1]
    return ':'.join(jars)

def sources():
    out = []
    for root in ('src/main/java', 'stubs'):
        for d, _, fs in os.walk(root):
            if d.startswith('stubs/server'):
                continue  # the server stand-in is test code
            for f in fs:
                if f.endswith('.java') or f.endswith('.kt'):
                    out.append(os.path.join(d, f))
    return sorted(out)

def rel(p):
    return p.split('src/main/java/', 1)[1] if 'src/main/java/' in p else None

def hand_copies(srcs):
    s = set(srcs)
    return {p for p in srcs if p.endswith('_.java') and p[:-6] + '.java' in s}

def compile_once(files, cp, pp, gen, out_name='excl-classes', proc=True, keep_gen=False):
    if not keep_gen:
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
    out = os.path.join(target, out_name)
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    rfiles = glob.glob(os.path.join(target, 'generated-sources/r/**/*.java'), recursive=True) \
        if proc in (True, 'only', 'none') else []
    argf = os.path.join(target, 'excl-args.txt')
    with open(argf, 'w') as f:
        f.write('\n'.join(files + rfiles))
    procargs = ['-processorpath', pp, '-s', gen,
                '-AandroidManifestFile=' + os.path.join(base, 'src/main/AndroidManifest.xml'),
                '-AlogLevel=ERROR'] if proc in (True, 'only') else ['-proc:none']
    if proc == 'only':
        procargs.append('-proc:only')
    cmd = ['javac', '-J-Xmx6g', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-nowarn',
           '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-implicit:none',
           '-cp', cp, '-d', out, '-sourcepath', os.path.join(target, 'empty')] + procargs + ['@' + argf]
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    return r.returncode, r.stdout

err_re = re.compile(r'^(\S+?\.java):(\d+): error: (.*)$')

def parse(output, gen):
    errs = {}
    lines = output.splitlines()
    for i, l in enumerate(lines):
        m = err_re.match(l)
        if not m:
            mm = re.match(r'^error: (.*)', l)
            continue
        path, msg = m.group(1), m.group(3)
        # symbol detail on the following lines
        for k in (1, 2, 3):
            if i + k < len(lines) and lines[i + k].strip().startswith('symbol:'):
                msg += ' (' + lines[i + k].strip() + ')'
                break
        path = os.path.abspath(path)
        if path.startswith(gen):
            # a generated Foo_ that fails: charge it to Foo
            relp = os.path.relpath(path, gen)
            cand = os.path.join('src/main/java', relp[:-7] + '.java')
            path = os.path.join(base, cand)
        errs.setdefault(os.path.relpath(path, base), []).append(msg)
    return errs

def main():
    only_errors = '--errors' in sys.argv
    kotlin_ok = '--no-kotlin' not in sys.argv
    cp, pp = classpath(), processorpath()
    gen = os.path.join(target, 'excl-gen')
    srcs = sources()
    hc = hand_copies(srcs)
    cand = [p for p in srcs if p not in hc and (kotlin_ok or not p.endswith('.kt'))]
    if only_errors:
        rc, out, errs = compile_round(cand, cp, pp, gen)
        print(out)
        return
    excluded = {}
    cur = list(cand)
    rnd = 0
    while True:
        rnd += 1
        rc, out, errs = compile_round(cur, cp, pp, gen)
        if 'Unexpected error in AndroidAnnotations' in out:
            # the processor crashed: no Foo_ was made, so errors about Foo_ and the crash itself
            # say nothing about a file; exclude only files with other errors
            def real(msgs):
                return [m for m in msgs if 'Something went wrong' not in m
                        and not re.search(r'symbol:\s+(class|variable) \w+_\)', m)
                        and not re.search(r'package [\w.]+_ does not exist', m)]
            errs2 = {p: real(m) for p, m in errs.items() if real(m)}
            if any(p in set(cur) for p in errs2):
                errs = errs2
        bad = [p for p in errs if p in set(cur)]
        print('round %d: %d files, %d with errors, rc=%d' % (rnd, len(cur), len(bad), rc), flush=True)
        if not bad:
            if rc != 0:
                print(out[-4000:])
                sys.exit('errors not tied to a source file')
            break
        for p in bad:
            excluded[p] = errs[p]
        cur = [p for p in cur if p not in errs]
    test_excluded = tests(cp)
    write(excluded, hc, test_excluded)

def kotlinc_cp():
    k = m2 + '/org/jetbrains/kotlin/'
    return ':'.join([k + 'kotlin-compiler/1.9.25/kotlin-compiler-1.9.25.jar',
                     k + 'kotlin-stdlib/1.9.25/kotlin-stdlib-1.9.25.jar',
                     k + 'kotlin-script-runtime/1.9.25/kotlin-script-runtime-1.9.25.jar',
                     glob.glob(k + 'kotlin-reflect/*/kotlin-reflect-*.jar')[0],
                     glob.glob(m2 + '/org/jetbrains/intellij/deps/trove4j/*/trove4j-*.jar')[0],
                     glob.glob(m2 + '/org/jetbrains/annotations/13.0/annotations-13.0.jar')[0]])

kt_err_re = re.compile(r'^(?:e: (?:file://)?)?(\S+?\.kt):(\d+):\d+:? (?:error: )?(.*)$')

def compile_round(files, cp, pp, gen):
    """One compile of the candidates; returns (rc, output, {file: [errors]})."""
    java = [p for p in files if p.endswith('.java')]
    kt = [p for p in files if p.endswith('.kt')]
    if not kt:
        rc, out = compile_once(java, cp, pp, gen)
        return rc, out, parse(out, gen)
    # 1. AndroidAnnotations alone: errors that are not name resolution are the processor's
    rc1, out1 = compile_once(java, cp, pp, gen, out_name='excl-proc', proc='only')
    errs = {}
    for p, msgs in parse(out1, gen).items():
        real = [m for m in msgs if not re.match(r'(cannot find symbol|package .* does not exist|cannot access)', m)]
        if real:
            errs[p] = real
    # 2. kotlinc, reading the Java sources, R and the generated Foo_
    ktout = os.path.join(target, 'excl-kt-classes')
    shutil.rmtree(ktout, ignore_errors=True)
    rfiles = glob.glob(os.path.join(target, 'generated-sources/r/**/*.java'), recursive=True)
    genfiles = glob.glob(os.path.join(gen, '**/*.java'), recursive=True)
    argf = os.path.join(target, 'excl-kt-args.txt')
    with open(argf, 'w') as f:
        f.write('\n'.join(kt + java + rfiles + genfiles))
    r = subprocess.run(['java', '-Xmx4g', '-cp', kotlinc_cp(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '-no-stdlib', '-no-reflect', '-jvm-target', '1.8', '-nowarn', '-d', ktout,
                        '-Xnullability-annotations=@android.annotation:ignore',
                        '-cp', cp, '@' + argf], stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    ktbad = {}
    for l in r.stdout.splitlines():
        m = kt_err_re.match(l)
        if m:
            ktbad.setdefault(os.path.relpath(os.path.abspath(m.group(1)), base), []).append(m.group(3))
    if r.returncode != 0 and not ktbad:
        print(r.stdout[-3000:])
        sys.exit('kotlinc failed with no file named')
    errs.update({p: m for p, m in ktbad.items() if p.endswith('.kt')})
    if ktbad:
        # Java files the Kotlin errors point at are judged by javac below
        return 1, out1 + r.stdout, errs
    # 3. javac over the Java sources and the generated Foo_, Kotlin classes on the class path
    rc3, out3 = compile_once(java + genfiles, ktout + ':' + cp, pp, os.path.join(target, 'excl-gen3'),
                             proc='none', keep_gen=True)
    for p, m in parse(out3, gen).items():
        errs.setdefault(p, []).extend(m)
    return (1 if errs else rc3), out1 + r.stdout + out3, errs

def tests(main_cp):
    """Test sources that do not compile against the main classes that do: kept out of testCompile."""
    cpf = os.path.join(target, 'test-cp.txt')
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf,
                    '-DincludeScope=test'], check=True, stdout=subprocess.DEVNULL)
    cp = os.path.join(target, 'excl-classes') + ':' + os.path.join(target, 'excl-kt-classes') + ':' + \
        os.path.join(target, 'test-classes') + ':' + \
        main_cp + ':' + open(cpf).read().strip()
    cur = []
    for root in ('src/test/java', 'stubs/server'):
        for d, _, fs in os.walk(root):
            cur += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    out = []
    while cur:
        rc, text = compile_once(sorted(cur), cp, None, os.path.join(target, 'excl-test-gen'),
                                'excl-test-classes', proc=False)
        bad = [p for p in parse(text, os.path.join(target, 'excl-test-gen')) if p in set(cur)]
        print('tests: %d files, %d with errors' % (len(cur), len(bad)), flush=True)
        if not bad:
            if rc != 0:
                print(text[-3000:])
                sys.exit('test errors not tied to a source file')
            break
        out += bad
        cur = [p for p in cur if p not in bad]
    return sorted(out)

def write(excluded, hc, test_excluded):
    rels = sorted(r for r in (rel(p) for p in excluded) if r)
    lines = ''.join('| %s | %s |\n' % (rel(p), excluded[p][0][:160].replace('|', '/'))
                    for p in sorted(excluded) if rel(p))
    readme = open('README.md').read()
    a = readme.index('<!-- BEGIN EXCLUDED -->\n') + len('<!-- BEGIN EXCLUDED -->\n')
    b = readme.index('<!-- END EXCLUDED -->')
    readme = readme[:a] + '| file | first error |\n|---|---|\n' + lines + readme[b:]
    open('README.md', 'w').write(readme)
    pom = open('pom.xml').read()
    a = pom.index('<!-- BEGIN EXCLUDES')
    a = pom.index('\n', a) + 1
    b = pom.index('                    <!-- END EXCLUDES -->')
    block = '                    <!-- hand copies of AndroidAnnotations output: the processor makes these -->\n'
    block += ''.join('                    <exclude>%s</exclude>\n' % rel(p) for p in sorted(hc))
    block += '                    <!-- not compiling yet: README.md gives each one\'s first error -->\n'
    block += ''.join('                    <exclude>%s</exclude>\n' % r for r in rels)
    pom = pom[:a] + block + pom[b:]
    a = pom.index('<!-- BEGIN TEST EXCLUDES')
    a = pom.index('\n', a) + 1
    b = pom.index('                <!-- END TEST EXCLUDES -->')
    block = ''.join('                <exclude>%s</exclude>\n' % p.split('/java/', 1)[-1] if p.startswith('src/test/java/')
                    else '                <exclude>%s</exclude>\n' % p.split('stubs/server/', 1)[-1] for p in test_excluded)
    open('pom.xml', 'w').write(pom[:a] + block + pom[b:])
    print('tests excluded: %d' % len(test_excluded))
    print('excluded %d of %d' % (len(rels), len(sources()) - len(hc)))

main()
