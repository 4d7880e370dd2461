#!/usr/bin/env python3
"""Declares every Activity, Service and BroadcastReceiver of src/main/java in the manifest.

  build/manifest.py    rewrites the declarations inside <application> of src/main/AndroidManifest.xml:
                       the AndroidAnnotations Foo_ where Foo is annotated, else Foo; abstract classes
                       left out; the intent filters of the action strings the code starts.
A base missing from the tree is judged by its name (...Activity, ...Service, ...Receiver).
"""
import os, re, sys
repo = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
root = os.path.join(repo, 'src/main/java')
PKG = 'com.mirevio.byb.physician'
cls_re = re.compile(r'^\s*(?:public\s+)?((?:abstract\s+|final\s+)*)(?:open\s+)?class\s+(\w+)(?:<[^{]*?>)?\s*(?:extends\s+([\w.]+)|:\s*([\w.]+)\s*\()', re.M)
classes = {}   # simple -> (fqcn, super, abstract, annotation)
files = []
for d, _, fs in os.walk(root):
    for f in fs:
        if f.endswith('.java') or f.endswith('.kt'):
            files.append(os.path.join(d, f))
names = {os.path.splitext(p)[0] for p in files}
for p in sorted(files):
    base = os.path.splitext(p)[0]
    if base.endswith('_') and base[:-1] in names:
        continue  # hand copy of AA output
    src = open(p, encoding='utf-8', errors='replace').read()
    simple = os.path.basename(base)
    m = None
    for mm in cls_re.finditer(src):
        if mm.group(2) == simple:
            m = mm; break
    if not m:
        continue
    pkg = re.search(r'^\s*package\s+([\w.]+)', src, re.M).group(1)
    sup = (m.group(3) or m.group(4) or '')
    if '.' not in sup:
        imp = re.search(r'^\s*import\s+([\w.]+\.' + re.escape(sup) + r')\s*;?\s*$', src, re.M)
        sup = imp.group(1) if imp else pkg + '.' + sup
    abstract = 'abstract' in (m.group(1) or '') or 'open class' in m.group(0) and False
    ann = None
    for a in ('EActivity', 'EService', 'EReceiver'):
        if re.search(r'@' + a + r'\b', src[:m.start()]):
            ann = a
    classes[pkg + '.' + simple] = (pkg + '.' + simple, sup, abstract, ann)

ROOTS = {'ResultReceiver': None, 'Activity': 'activity', 'FragmentActivity': 'activity', 'AppCompatActivity': 'activity',
         'TabActivity': 'activity', 'ListActivity': 'activity', 'PreferenceActivity': 'activity',
         'Service': 'service', 'IntentService': 'service', 'BroadcastReceiver': 'receiver'}
def kind(name, seen=()):
    if name.split('.')[-1] in ROOTS: return ROOTS[name.split('.')[-1]]
    if name in seen: return None
    if name in classes: return kind(classes[name][1], seen + (name,))
    # a base missing from the tree: judged by its name
    name = name.split('.')[-1]
    if name.endswith('Activity') or name.endswith('Act'): return 'activity'
    if name.endswith('Service'): return 'service'
    if name.endswith('Receiver'): return 'receiver'
    return None

FILTERS = {
    PKG + '.access.SplashActivity_': ['<action android:name="android.intent.action.MAIN" />', '<category android:name="android.intent.category.LAUNCHER" />'],
    PKG + '.access.LoginActivity_': [PKG + '.action.alnedex.login'],
    PKG + '.framework.MainActivity_': [PKG + '.framework.MainActivity_'],
    PKG + '.chat.activity.ChatActivity_': [PKG + '.chat.activity.ChatActivity_'],
    PKG + '.patient.activity.NewChoosePatientActivity_': [PKG + '.patient.activity.NewChoosePatientActivity_'],
    PKG + '.personal.activity.BaseInfoActivity_': [PKG + '.personal.activity.BaseInfoActivity_'],
    PKG + '.patient.activity.chart.BloodSugarChartMainActivity_': [PKG + '.protocol.alnedex.chart'],
    PKG + '.knowledge.activity.KnowledgeLibraryActivity_': [PKG + '.protocol.alnedex.articlecategories'],
    PKG + '.activity.FoodCategoryLibraryActivity_': [PKG + '.protocol.alnedex.foods'],
    PKG + '.receiver.PushReceiver_': ['cn.jpush.android.intent.REGISTRATION', 'cn.jpush.android.intent.MESSAGE_RECEIVED',
                                      'cn.jpush.android.intent.NOTIFICATION_RECEIVED', 'cn.jpush.android.intent.NOTIFICATION_OPENED'],
    'com.alnedex.pd.receiver.PDClearReceiver': ['com.evdetec.broadcast.chat.clear'],
}
out = {'activity': [], 'service': [], 'receiver': []}
# a panel over the screen below it
THEMES = {'com.alnedex.common.activity.PanelToolActivity': '@android:style/Theme.Translucent.NoTitleBar'}
# components the code starts whose classes other parts write (missing from the tree so far)
MISSING = {'activity': ['com.alnedex.common.activity.InputActivity', 'com.alnedex.common.activity.PanelToolActivity',
                        'com.alnedex.common.image.viewpager.ImagePagerActivity', 'com.alnedex.pd.activity.WebViewHelpActivity_',
                        'com.alnedex.pd.activity.WebViewMedicalComputingTools_', 'com.alnedex.pd.credit.IntegralStoreMainActivity',
                        'com.alnedex.pd.pdf.PDFPreviewActivity', 'com.alnedex.pd.sns.activity.NewTrendsActivity_',
                        'com.alnedex.pd.sns.activity.SNSMyZanListActivity_', 'com.alnedex.pd.sns.activity.SNSNewMessageActivity_',
                        'com.alnedex.picturemanager.MultiImageSelectorActivity', 'com.pingplusplus.android.PaymentActivity'],
           'service': ['com.alnedex.pd.service.InitService_']}
for simple, (fq, sup, abstract, ann) in sorted(classes.items(), key=lambda kv: kv[1][0]):
    k = kind(fq)
    if not k or abstract:
        continue
    name = fq + '_' if ann else fq
    fl = FILTERS.get(name)
    attrs = ' android:exported="true"' if fl else (' android:exported="false"' if k != 'activity' else '')
    if name.endswith('framework.MainActivity_'):
        attrs += ' android:launchMode="singleTask"'
    if name in THEMES:
        attrs += ' android:theme="%s"' % THEMES[name]
    if not fl:
        out[k].append('        <%s android:name="%s"%s />' % (k, name, attrs))
        continue
    lines = ['        <%s android:name="%s"%s>' % (k, name, attrs), '            <intent-filter>']
    for a in fl:
        if a.startswith('<'):
            lines.append('                ' + a)
        else:
            lines.append('                <action android:name="%s" />' % a)
    if name.endswith('SplashActivity_'):
        pass
    elif k == 'receiver' and 'jpush' in fl[0]:
        lines.append('                <category android:name="%s" />' % PKG)
    elif k == 'activity':
        lines.append('                <category android:name="android.intent.category.DEFAULT" />')
    lines += ['            </intent-filter>', '        </%s>' % k]
    out[k].append('\n'.join(lines))
for k, names in MISSING.items():
    for n in names:
        if not any('"%s"' % n in l for l in out[k]):
            extra = ' android:theme="%s"' % THEMES[n] if n in THEMES else ''
            out[k].append('        <%s android:name="%s"%s%s />' % (k, n, '' if k == 'activity' else ' android:exported="false"', extra))
    out[k].sort(key=lambda l: re.search(r'name="([^"]+)"', l).group(1))
# The FileProvider IntentUtility.apkInstall hands the downloaded build through.
out['provider'] = ['        <provider android:name="android.support.v4.content.FileProvider" android:authorities="%s.fileProvider"\n'
                   '            android:exported="false" android:grantUriPermissions="true">\n'
                   '            <meta-data android:name="android.support.FILE_PROVIDER_PATHS" android:resource="@xml/file_paths" />\n'
                   '        </provider>' % PKG]
decl = ''.join('\n'.join(out[k]) + '\n' for k in ('activity', 'service', 'provider', 'receiver') if out[k])
path = os.path.join(repo, 'src/main/AndroidManifest.xml')
manifest = open(path, encoding='utf-8').read()
start = manifest.index('>', manifest.index('<application')) + 2
end = manifest.index('    </application>')
open(path, 'w', encoding='utf-8').write(manifest[:start] + decl + manifest[end:])
